/*
 * Shows one news page inside a web view, loading urlNoticia as soon as the view is created. The
 * caller must therefore call setUrlNoticia before the fragment's view is built. A progress dialog
 * appears whenever a page starts loading and is dismissed when it finishes.
 */
package br.com.brabedor.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.brabedor.R;

public class NoticiaFragment extends Fragment {

    /**
     * This is the first page loaded and also the only address that shouldOverrideUrlLoading lets
     * through.
     */
    String urlNoticia;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View view = layoutInflater.inflate(R.layout.fragment_noticia, viewGroup, false);

        WebView wb = view.findViewById(R.id.webViewNoticia);

        wb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                progressDialog.setMessage("Carregando, por favor aguarde.");
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            // Returning true stops the web view from following links on its own. Only a request
            // for the news URL itself is loaded again, so navigation to any other address is
            // dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.equals(urlNoticia)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        wb.loadUrl(urlNoticia);
        return view;
    }

    public String getUrlNoticia() {
        return urlNoticia;
    }

    public void setUrlNoticia(String urlNoticia) {
        this.urlNoticia = urlNoticia;
    }
}
