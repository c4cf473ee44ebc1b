/*
 * Serializable bean with two String fields, an application ID and a tenant ID, both null until set
 * through their setters.
 */
package com.norvovia.read.server.dto;

import java.io.Serializable;

public class AzureConfigDTO implements Serializable {
	private String applicationId;
	private String tenantId;

	public AzureConfigDTO() {
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public void setTenantId(final String tenantId) {
		this.tenantId = tenantId;
	}
}
