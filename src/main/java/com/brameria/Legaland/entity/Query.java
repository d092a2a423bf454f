/*
 * Holds one contact entry keyed by jid, with two constructors that each fill a different set of
 * fields, plus two shared, mutable option strings, "subscribe" and "unsubscribe".
 */
package com.brameria.Legaland.entity;

public class Query {
	public static String inviteOpt = "subscribe";
	public static String delOpt = "unsubscribe";
	public String jid;
	public String name;
	public String rname;
	public String ask;
	public String group;
	public String subscription;
	public String pic;

	/**
	 * Leaves out rname, subscription and pic.
	 */
	@Override
	public String toString() {
		return "Query [jid=" + jid + ", name=" + name + ", ask=" + ask + ", group=" + group + "]";
	}

	public Query(String jid, String name, String ask, String group) {
		this.jid = jid;
		this.name = name;
		this.ask = ask;
		this.group = group;
	}

	public Query(String jid, String name, String rname) {
		super();
		this.jid = jid;
		this.name = name;
		this.rname = rname;
	}

}
