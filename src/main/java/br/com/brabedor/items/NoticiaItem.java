/*
 * Holds one news record as five strings set once in the constructor, with no setters. The id is
 * stored but no getter in this class reads it, so only date, title, source and link are exposed.
 */
package br.com.brabedor.items;

/**
 * One news item as NoticiasFragment parses it from the list.
 */
public class NoticiaItem {

    private String id;
    private String data;
    private String titulo;
    private String fonte;
    private String link;

    public NoticiaItem(String id, String data, String titulo, String fonte, String link) {
        this.id = id;
        this.data = data;
        this.titulo = titulo;
        this.fonte = fonte;
        this.link = link;
    }

    public String getData() {
        return data;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getFonte() {
        return fonte;
    }

    public String getLink() {
        return link;
    }
}
