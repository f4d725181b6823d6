/*
 * Robolectric tests that start a local HTTP server serving stubs/noticias.tsv and then drive
 * MainActivity through menu switching, list rows, a failed load, cached source logos and the
 * article WebView. A new server is started before each test and stopped after it. Some tests stop
 * it mid-test to check what still works without it. Background tasks run inline, but their results
 * are posted to the main looper, so the helpers idle that looper before anything is asserted.
 */
package br.com.brabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.brabedor.fragments.ClassificacaoFragment;
import br.com.brabedor.fragments.MuralFragment;
import br.com.brabedor.fragments.NoticiaFragment;
import br.com.brabedor.fragments.NoticiasFragment;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorNoticias;

/**
 * Runs the app against the stand-in news server and its sample data, stubs/noticias.tsv.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two tests stop this mid-test to check the behaviour without a server.
     */
    private HttpServer servidor;

    @Before
    public void iniciarServidor() throws Exception {
        // Only the port is taken from the URL in the brabedor.servidor property, because the
        // server always binds to localhost. If the property is unset, URI.create receives null and
        // setup fails.
        int porta = URI.create(System.getProperty("brabedor.servidor")).getPort();
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs/.
        servidor = ServidorNoticias.iniciar(porta, Paths.get("stubs", "noticias.tsv"));
        // The tasks run as soon as they are started; their results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void pararServidor() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        servidor.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume. Idling then delivers the
     * results that its started tasks posted, so callers see the filled list or the failure toast.
     */
    private MainActivity iniciar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Fragment conteudo(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Asks the adapter for the row directly with no view to reuse, so a fresh row is built each
     * time. Idling afterwards lets results posted while binding it, such as the source logo, land
     * in the row before it is read.
     */
    private View linha(MainActivity activity, int posicao) {
        ListView lista = activity.findViewById(R.id.lstNoticias);
        View linha = lista.getAdapter().getView(posicao, null, lista);
        shadowOf(Looper.getMainLooper()).idle();
        return linha;
    }

    private String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    /**
     * Casts without checks: a null drawable would throw NullPointerException and any other
     * drawable type ClassCastException, so only a BitmapDrawable, possibly with a null bitmap,
     * gets through.
     */
    private Bitmap logo(View linha) {
        return ((BitmapDrawable) ((ImageView) linha.findViewById(R.id.imgFonte)).getDrawable()).getBitmap();
    }

    /**
     * A RoboMenu replaces the real options menu. The fragment transaction's commit runs on the
     * main looper, so the looper is idled before the content fragment's class is checked.
     */
    private void escolher(MainActivity activity, int item, Class<?> tela) {
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isInstance(conteudo(activity)));
    }

    @Test
    public void iniciaComAsNoticiasEOMenuTrocaAsTelas() {
        MainActivity activity = iniciar();
        assertTrue(conteudo(activity) instanceof NoticiasFragment);
        ViewGroup content = activity.findViewById(R.id.content);

        // The Classificação and Mural screens are checked through the first child of the content
        // view, a TextView showing the screen's name.
        escolher(activity, R.id.menuClassificacao, ClassificacaoFragment.class);
        assertEquals("Classificação", ((TextView) content.getChildAt(0)).getText().toString());
        escolher(activity, R.id.menuMural, MuralFragment.class);
        assertEquals("Mural", ((TextView) content.getChildAt(0)).getText().toString());
        escolher(activity, R.id.menuNoticias, NoticiasFragment.class);
        // The news screen is a new instance here, so seeing 4 rows means the list was fetched from
        // the server again.
        assertEquals(4, ((ListView) activity.findViewById(R.id.lstNoticias)).getAdapter().getCount());
    }

    @Test
    public void listaAsNoticiasDoTimeEmOrdem() {
        MainActivity activity = iniciar();
        ListView lista = activity.findViewById(R.id.lstNoticias);
        assertEquals(4, lista.getAdapter().getCount());
        View primeira = linha(activity, 0);
        assertEquals("Globo Esporte", texto(primeira, R.id.txtLinhaFonte));
        assertEquals("15/12/2026", texto(primeira, R.id.txtLinhaData));
        assertEquals("Seleção vence a Itália no tie-break", texto(primeira, R.id.txtLinhaTitulo));
        // Source and date are drawn in colorPrimary. The title's colour is not checked.
        int corPrimaria = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(corPrimaria, ((TextView) primeira.findViewById(R.id.txtLinhaFonte)).getCurrentTextColor());
        assertEquals(corPrimaria, ((TextView) primeira.findViewById(R.id.txtLinhaData)).getCurrentTextColor());
        assertEquals("Oposto é eleito o melhor da rodada", texto(linha(activity, 3), R.id.txtLinhaTitulo));
        // The latest dialog is a ProgressDialog that is no longer showing, and no toast was
        // raised, whereas the failure path below does raise one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void falhaAoCarregarMostraAviso() {
        // Stopped before the activity starts, so the first request fails. The list is then left
        // with no adapter at all rather than an empty one.
        servidor.stop(0);
        MainActivity activity = iniciar();
        assertEquals("Falha ao carregar as not\u00edcias.", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.lstNoticias)).getAdapter());
    }

    @Test
    public void mostraOLogoDaFonteGuardadoPeloNome() {
        MainActivity activity = iniciar();
        Bitmap globoEsporte = logo(linha(activity, 0));
        // The logos differ in colour at pixel (16, 16), which tells which file was loaded for each
        // source.
        assertEquals(0xFF2E7D32, globoEsporte.getPixel(16, 16));
        assertEquals(0xFFC62828, logo(linha(activity, 1)).getPixel(16, 16));
        // "Rádio Local" has no alias, so logo-null.png is asked for and the download fails.
        assertNull(logo(linha(activity, 2)));

        // With the server gone, row 0 still shows its logo, so the logo must come from what was
        // kept under the source's name after the first download.
        servidor.stop(0);
        assertEquals(0xFF2E7D32, logo(linha(activity, 0)).getPixel(16, 16));
    }

    @Test
    public void abreANoticiaEFicaNoEnderecoDela() {
        MainActivity activity = iniciar();
        ListView lista = activity.findViewById(R.id.lstNoticias);
        // Clicks position 1, whose record carries the link checked below. The fragment commit then
        // needs the looper idled.
        lista.performItemClick(linha(activity, 1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(conteudo(activity) instanceof NoticiaFragment);

        String link = "https://www.noticias-app.example/noticia/102";
        WebView webView = activity.findViewById(R.id.webViewNoticia);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        WebViewClient cliente = shadowOf(webView).getWebViewClient();
        // Loading about:blank first means the next check can only pass if the client itself loads
        // the article link again.
        webView.loadUrl("about:blank");
        assertTrue(cliente.shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        // A link to another address is also taken over, and the WebView stays on the article's
        // address.
        assertTrue(cliente.shouldOverrideUrlLoading(webView, "https://outro.example/"));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // The page callbacks show the progress dialog while loading and dismiss it once the page
        // finishes.
        cliente.onPageStarted(webView, link, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        cliente.onPageFinished(webView, link);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
