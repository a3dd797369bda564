/*
 * Plain data holder for one item that ArticleParser fills from XML, with string fields, integer
 * ids for the item and its neighbours, and two derived booleans. Fields the XML did not supply
 * keep their initial values. Those are empty strings for most text fields, null for the five
 * without initialisers and 0 for the ints.
 */
package it.dormeria.android.parser;

public class Article {
	/**
	 * Starting these at "" lets callers use the getters without null checks when the XML has no
	 * matching element.
	 */
	private String titolo = "", titoli = "", descrizione = "", creato = "",photo = "";
	private String share = "",testo = "", tipo = "", categoria = "";
	private String permalink = "",autore="",color="",background="",photoGallery="";
	/**
	 * These have no initialiser, so their getters return null when the XML lacks the element.
	 */
	private String video,admob,analytics,menuid;
	/**
	 * These stay 0 unless the XML carries postid, successivo or precedente.
	 */
	private int postid, nextPost, prevPost;
	/**
	 * This field has a setter but no getter and is read only through isSearchOK.
	 */
	private int searchresult;
	private String titoloSuccessivo;
	
	public String getPhotoGallery() {
		return photoGallery;
	}
	public void setPhotoGallery(String photoGallery) {
		this.photoGallery = photoGallery;
	}
	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
	public String getAdmob() {
		return admob;
	}
	public void setAdmob(String admob) {
		this.admob = admob;
	}
	public String getAnalytics() {
		return analytics;
	}
	public void setAnalytics(String analytics) {
		this.analytics = analytics;
	}
	public String getAutore() {
		return autore;
	}
	public void setAutore(String autore) {
		this.autore = autore;
	}

	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}

	public void setSearchresult(int searchresult) {
		this.searchresult = searchresult;
	}
	
	public String getTitolo() {
		return titolo;
	}
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	public String getTitoli() {
		return titoli;
	}
	public void setTitoli(String titoli) {
		this.titoli = titoli;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	public String getCreato() {
		return creato;
	}
	public void setCreato(String creato) {
		this.creato = creato;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * This is true for any value other than the empty string, null included, because
	 * "".equals(null) is false.
	 */
	public boolean havePhoto() {
		return !"".equals(photo);
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getTesto() {
		return testo;
	}
	public void setTesto(String testo) {
		this.testo = testo;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public int getPostid() {
		return postid;
	}
	public void setPostid(int postid) {
		this.postid = postid;
	}
	public String getCategoria() {
		return categoria;
	}
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}
	public String getPermalink() {
		return permalink;
	}
	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}
	public int getNextPost() {
		return nextPost;
	}
	public void setNextPost(int nextPost) {
		this.nextPost = nextPost;
	}
	public int getPrevPost() {
		return prevPost;
	}
	public void setPrevPost(int prevPost) {
		this.prevPost = prevPost;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	/**
	 * Examples: the default 0 (no searchresult element) gives false, 3 gives true, and -1 gives
	 * false.
	 */
	public boolean isSearchOK() {
		return this.searchresult > 0;
	}
	public String getTitoloSuccessivo() {
		return this.titoloSuccessivo;
	}
	public void setTitoloSuccessivo(String titoloSuccessivo){
		this.titoloSuccessivo = titoloSuccessivo;
	}
}
