/*
 * Stores one chat message as a row of the LegalandMessage table through ActiveAndroid, with sender
 * name, recipient name, body, an integer type and a time string as columns.
 */
package com.brameria.Legaland.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "LegalandMessage")
public class Message extends Model {
	
	@Column(name = "fromName")
	public String fromName;
	
	@Column(name = "toName")
	public String toName;
	
	@Column(name = "body")
	public String body;
	
	@Column(name = "type")
	public int type;
	
	@Column(name = "time")
	public String time;
	
	public Message() {
		super();
	}
}
