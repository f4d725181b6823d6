/*
 * Stand-in for the news server, which can't be reached here. It serves the news list of a team
 * from a data file (one record a line, tab-separated: team, id, data, titulo, fonte, link) and the
 * source logos from stubs/images/app/.
 * Run from the project's folder: java stubs/ServidorNoticias.java <port> <data file>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ServidorNoticias {

    public static HttpServer iniciar(int porta, Path arquivoDados) throws IOException {

        List<String[]> registros = new ArrayList<>();
        for (String linha : Files.readAllLines(arquivoDados, StandardCharsets.UTF_8)) {
            if (!linha.isEmpty()) {
                registros.add(linha.split("\t"));
            }
        }

        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/Conteudo/ListaNoticias", troca -> {
            String time = "";
            String query = troca.getRequestURI().getQuery();
            for (String parametro : query == null ? new String[0] : query.split("&")) {
                if (parametro.startsWith("time=")) {
                    time = parametro.substring("time=".length());
                }
            }
            StringBuilder sb = new StringBuilder();
            for (String[] r : registros) {
                if (r[0].equals(time)) {
                    sb.append("<noticia><id>").append(r[1]).append("</id><data>").append(r[2])
                            .append("</data><titulo>").append(r[3]).append("</titulo><fonte>").append(r[4])
                            .append("</fonte><link>").append(r[5]).append("</link></noticia>\n");
                }
            }
            responder(troca, 200, sb.toString().getBytes(StandardCharsets.UTF_8));
        });
        servidor.createContext("/images/app/", troca -> {
            String nome = troca.getRequestURI().getPath().substring("/images/app/".length());
            Path imagem = Paths.get("stubs", "images", "app", nome);
            if (Files.isRegularFile(imagem)) {
                responder(troca, 200, Files.readAllBytes(imagem));
            } else {
                responder(troca, 404, new byte[0]);
            }
        });
        servidor.start();
        return servidor;
    }

    private static void responder(HttpExchange troca, int status, byte[] corpo) throws IOException {

        troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    public static void main(String[] args) throws IOException {

        iniciar(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Servidor de notícias em http://localhost:" + args[0]);
    }
}
