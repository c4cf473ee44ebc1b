/*
 * Checked exception that carries a failing import cause together with the display name of the file
 * being read, so failure messages can name it.
 */
package com.norvovia.common.preference.dialog;

class ImportSrfKeysTaskException extends Exception {

	private String fileName;

	public ImportSrfKeysTaskException(String fileName, Throwable cause) {
		super(cause);
		setFileName(fileName);
	}

	@SuppressWarnings("javadoc")
	public String getFileName() {
		return fileName;
	}

	@SuppressWarnings("javadoc")
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
