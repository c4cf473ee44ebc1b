/*
 * Groups a list of telegrams of type T under a file name, together with a numeric id and an
 * exported flag.
 */
package com.norvovia.common.model;

import java.util.ArrayList;
import java.util.List;

public class FileTelegrams<T> {

	private boolean exported;
	private String fileName;
	/**
	 * Starts empty, and getTelegrams returns this same list, so changes made through either it or
	 * addTelegram show in both; setTelegrams replaces the list outright, and after
	 * setTelegrams(null) addTelegram throws.
	 */
	private List<T> telegrams = new ArrayList<>();
	private long id;

	/**
	 * Uses an empty file name rather than null.
	 */
	public FileTelegrams() {
		this( "" );
	}

	public FileTelegrams( String fileName ) {
		this.fileName = fileName;
	}

	public void addTelegram( T telegram ) {
		this.telegrams.add( telegram );
	}

	public String getFileName() {
		return fileName;
	}

	public long getId() {
		return id;
	}

	public List<T> getTelegrams() {
		return telegrams;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported( boolean exported ) {
		this.exported = exported;	
	}
	
	public void setFileName( String fileName ) {
		this.fileName = fileName;
	}
	
	public void setId(long id ) {
		this.id = id;
	}

	public void setTelegrams( List<T> telegrams ) {
		this.telegrams = telegrams;
	}
	

}
