/*
 * Lists the three import sources; unlike ExportMethod, it has no EMAIL entry.
 */
package com.norvovia.common.model;

public enum ImportMethod {
	FTP, LOCAL_STORAGE, CM_SERVER
}
