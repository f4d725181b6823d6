/*
 * Lists news items fetched from a server and opens the chosen one in a web-view fragment.
 * onCreateView wires the row click handler and starts a background task. The task downloads
 * tag-delimited text and parses it into listaNoticias on a worker thread. Back on the UI thread it
 * either installs an adapter over that list or shows a failure toast. Tapping a row replaces the
 * content container with a news fragment for that item's link.
 */
package br.com.brabedor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.brabedor.R;
import br.com.brabedor.adapters.NoticiaAdapter;
import br.com.brabedor.items.NoticiaItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NoticiasFragment extends Fragment {

    /**
     * The background task writes this list, and both the adapter and the click handler read it. It
     * stays null until a download gets far enough to create it.
     */
    List<NoticiaItem> listaNoticias;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_noticias, viewGroup, false);
        ListView lstNoticias = view.findViewById(R.id.lstNoticias);

        lstNoticias.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                NoticiaFragment fragment =
                        new NoticiaFragment();

                // The URL must be set before the transaction commits, because the news fragment
                // loads it in its onCreateView.
                fragment.setUrlNoticia(listaNoticias.get(i).getLink());
                getFragmentManager().beginTransaction().replace(
                        R.id.content, fragment).commit();
            }
        });

        NoticiasTask task = new NoticiasTask(getActivity(), lstNoticias);
        task.execute();

        return view;
    }

    private class NoticiasTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private ListView lstNoticias;
        /**
         * Set only in doInBackground's catch block and read in onPostExecute, which runs on the UI
         * thread after the worker ends.
         */
        private boolean falhaCarregamento;

        public NoticiasTask(Activity activity, ListView lstNoticias) {

            progressDialog = new ProgressDialog(activity);
            this.lstNoticias = lstNoticias;
        }

        // Antes de criar a thread de processamento
        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("Carregando, por favor aguarde.");
            progressDialog.show();
        }

        // Depois que a thread de processamento finalizou
        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            // A mensagem de falha precisa ser exibida na thread de interface
            if (falhaCarregamento) {
                Toast.makeText(getActivity(), "Falha ao carregar as not\u00edcias.", Toast.LENGTH_SHORT).show();
            }
            // A failure partway through parsing leaves the items parsed so far in the list, so a
            // partial list can appear together with the failure toast.
            if (listaNoticias != null) {
                NoticiaAdapter adapter =
                        new NoticiaAdapter(getActivity(), listaNoticias, R.color.colorPrimary);
                lstNoticias.setAdapter(adapter);
            }
        }

        // Thread de execução do AsyncTask
        @Override
        protected Void doInBackground(Void... voids) {

            // The server base comes from the brabedor.servidor system property, falling back to a
            // built-in default.
            String urlLista =
                    System.getProperty("brabedor.servidor", "https://www.noticias-app.example")
                            + "/Conteudo/ListaNoticias?time=volei";

            try {

                URL url = new URL(urlLista);
                HttpURLConnection urlConnection = (HttpURLConnection)
                        url.openConnection();
                String inputLine;
                StringBuffer sb = new StringBuffer("");

                try (BufferedReader in =
                        new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()))) {
                    while ((inputLine = in.readLine()) != null) {
                        sb.append(inputLine + System.getProperty("line.separator"));
                    }
                } finally {
                    urlConnection.disconnect();
                }

                // Element 0 holds whatever precedes the first tag, so the loop starts at 1, and
                // each later element carries one item's fields.
                String[] itens = sb.toString().split("<noticia>");

                listaNoticias = new ArrayList<NoticiaItem>();

                if (itens != null && itens.length > 0) {

                    for (int i = 1; i < itens.length; i++) {

                        // Each field is the text between its opening and closing tags. For an
                        // element containing <id>7</id>, the start is the index of <id> plus 4 and
                        // the end is the index of </id>, giving 7. A missing tag makes indexOf
                        // return -1, so substring throws and the catch below sets the failure
                        // flag.
                        String id = itens[i].substring(itens[i].indexOf("<id>") + "<id>".length(), itens[i].indexOf("</id>"));
                        String data = itens[i].substring(itens[i].indexOf("<data>") + "<data>".length(), itens[i].indexOf("</data>"));
                        String titulo = itens[i].substring(itens[i].indexOf("<titulo>") + "<titulo>".length(), itens[i].indexOf("</titulo>"));
                        String fonte = itens[i].substring(itens[i].indexOf("<fonte>") + "<fonte>".length(), itens[i].indexOf("</fonte>"));
                        String link = itens[i].substring(itens[i].indexOf("<link>") + "<link>".length(), itens[i].indexOf("</link>"));

                        listaNoticias.add(new NoticiaItem(id, data, titulo, fonte, link));
                    }
                }
                return null;

            } catch (Exception e) {
                falhaCarregamento = true;
            }
            return null;
        }
    }
}
