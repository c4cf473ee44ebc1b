/*
 * A serializable, persistable record of one predefined comment: its text, a code, a numeric id and
 * two flags that state whether a photo or a value must go with it, all held in plain fields and
 * reached through accessors.
 */
package com.norvovia.common.model;

import java.io.Serializable;

public class CustomComment implements DbObject, Serializable {

	private String comment;
	private String commentCode;
	private int id;
	private boolean photoRequired;
	/**
	 * Both flags default to false, so a newly built comment requires neither a photo nor a value.
	 */
	private boolean valueRequired;

	public String getComment() {
		return comment;
	}

	public String getCommentCode() {
		return commentCode;
	}

	public int getId() {
		return id;
	}

	public boolean getPhotoRequired() {
		return photoRequired;
	}

	public boolean getValueRequired() {
		return valueRequired;
	}

	public void setComment( String comment ) {
		this.comment = comment;
	}

	public void setCommentCode( String commentCode ) {
		this.commentCode = commentCode;
	}

	public void setId( int id ) {
		this.id = id;
	}

	public void setPhotoRequired( boolean photoRequired ) {
		this.photoRequired = photoRequired;
	}

	public void setValueRequired( boolean valueRequired ) {
		this.valueRequired = valueRequired;
	}

}
