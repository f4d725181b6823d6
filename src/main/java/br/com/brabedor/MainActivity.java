/*
 * Puts one screen at a time into R.id.content: the news list when the activity is first created,
 * then whichever of the three screens the options menu picks. Each pick builds a new fragment and
 * replaces the current one. Menu ids it does not know go to the base Activity.
 */
package br.com.brabedor;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.brabedor.fragments.ClassificacaoFragment;
import br.com.brabedor.fragments.MuralFragment;
import br.com.brabedor.fragments.NoticiasFragment;

/**
 * Hosts the screens in R.id.content: the news list at start, and the one chosen in the menu.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the FragmentManager has already restored the
        // previous fragment, and replacing it here would drop the screen that had been chosen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(
                    R.id.content, new NoticiasFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menuNoticias:
                fragment = new NoticiasFragment();
                break;
            case R.id.menuClassificacao:
                fragment = new ClassificacaoFragment();
                break;
            case R.id.menuMural:
                fragment = new MuralFragment();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Choosing the screen already shown still replaces it with a new instance, which starts
        // over. There is no addToBackStack call, so Back does not return to the previous screen.
        getFragmentManager().beginTransaction().replace(
                R.id.content, fragment).commit();
        return true;
    }
}
