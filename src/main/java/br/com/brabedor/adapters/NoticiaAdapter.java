/*
 * Binds a list of news items to list rows that show source, date and title, tinting source and
 * date with one color resource. Each row whose source is not blank also starts an asynchronous
 * logo download into the row's image view. The logo file name comes from a fixed map of source
 * labels to short aliases that the constructor fills.
 */
package br.com.brabedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.brabedor.R;
import br.com.brabedor.items.NoticiaItem;
import br.com.brabedor.tasks.ImageDownloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticiaAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<NoticiaItem> items;
    /**
     * This holds a color resource id, not a color value, and getView resolves it through the
     * view's resources for every row.
     */
    private int textColor;
    private Map<String, String> aliasFontes;

    public NoticiaAdapter(Context context, List<NoticiaItem> items, int textColor) {
        layoutInflater = LayoutInflater.from(context);
        this.items = items;
        this.textColor = textColor;
        // Keys must match an item's source text exactly, case included, or the alias lookup in
        // getView finds nothing.
        aliasFontes = new HashMap<>();
        aliasFontes.put("Globo Esporte", "globoesporte");
        aliasFontes.put("Lance", "lance");
        aliasFontes.put("Espn", "espn");
        aliasFontes.put("Gazeta Esportiva", "gazetaesportiva");
        aliasFontes.put("Uol", "uol");
        aliasFontes.put("", null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NoticiaItem item = items.get(i);

        view = layoutInflater.inflate(R.layout.item_noticia, null);
        TextView txtLinhaFonte = view.findViewById(R.id.txtLinhaFonte);
        txtLinhaFonte.setText(item.getFonte());
        txtLinhaFonte.setTextColor(view.getResources().getColor(textColor));
        TextView txtLinhaData = view.findViewById(R.id.txtLinhaData);
        txtLinhaData.setText(item.getData());
        txtLinhaData.setTextColor(view.getResources().getColor(textColor));
        TextView txtLinhaTitulo = view.findViewById(R.id.txtLinhaTitulo);
        txtLinhaTitulo.setText(item.getTitulo());
        // A null or blank source skips the download, so the image view keeps whatever the inflated
        // layout gives it. Otherwise the alias is wrapped into a file name, so an alias abc asks
        // for logo-abc.png.
        if(item.getFonte() != null && !item.getFonte().trim().equals("")) {

            ImageDownloader task =
                    new ImageDownloader(view.findViewById(R.id.imgFonte));
            task.execute("logo-" + aliasFontes.get(item.getFonte()) + ".png");
        }

        return view;
    }
}
