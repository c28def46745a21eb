package com.lanbevio.bean;

/** A help news item: title, id, carousel pictures and the link of its page. */
public class NewsList {
	private String name;
	private String id;
	private String img;
	private String imgBig;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgBig(String imgBig) {
		this.imgBig = imgBig;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
