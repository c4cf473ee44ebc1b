/*
 * Lists the four export targets: FTP, local storage, email and a CM server.
 */
package com.norvovia.common.model;

public enum ExportMethod {
	FTP, LOCAL_STORAGE, EMAIL, CM_SERVER
}
