/*
 * Serializable note record with ID, content, source, content type and time. Alongside these it
 * carries playback state and a SlideView reference, and toString prints only the five note fields.
 */
package com.brameria.Legaland.mine.bean;

import com.brameria.Legaland.message.view.SlideView;

import java.io.Serializable;

public class NoteListBean implements Serializable {

	private static final long serialVersionUID = 5961895176523575958L;
	/**
	 * 便签id
	 */
	public String NoteID;
	/**
	 * 便签内容
	 */
	public String NoteContent;
	/**
	 * 便签来源
	 */
	public String NoteSource;
	/**
	 * 便签内容的格式
	 */
	public String NoteContentType;
	/**
	 * 便签时间
	 */
	public String NoteTime;
	/**
	 * Playback flags start false; they are left out of toString.
	 */
	public boolean isPlay ;// 是否正在播放
	public boolean isPrepare;
	
	public SlideView slideView;
	@Override
	public String toString() {
		return "NoteListBean [NoteID=" + NoteID + ", NoteContent=" + NoteContent + ", NoteSource=" + NoteSource + ", NoteContentType=" + NoteContentType + ", NoteTime=" + NoteTime + "]";
	}

	

}
