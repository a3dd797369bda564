/*
 * Data holder for one menu entry that MenuItemParser fills from XML: a name, a scrolling text, a
 * page count, and display and tracking strings. Unlike Article, the string fields start null.
 * pagine starts at 0 unless the two-argument constructor or setPagine sets it.
 */
package it.dormeria.android.parser;

public class MenuItem {
	private String nome;
	private String testoScorrevole;
	private int  pagine;
	private String color,background;
	private String analytics,admob;
	
	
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
	/**
	 * The parser uses this constructor and then fills the fields through setters.
	 */
	public  MenuItem () {
		
	}
	public MenuItem(String name, int p){
		nome=name;
		pagine=p;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setTestoScorrevole(String testoScorrevole) {
		this.testoScorrevole = testoScorrevole;
	}
	public void setPagine(int pagine) {
		this.pagine = pagine;
	}
	public String getNome() {
		return nome;
	}
	public String getTestoScorrevole() {
		return testoScorrevole;
	}
	public int getPagine() {
		return pagine;
	}
	
}
