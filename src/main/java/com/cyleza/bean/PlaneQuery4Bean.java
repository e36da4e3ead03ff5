/*
 * Holds a policy's id and type as private strings, set and read through the accessors.
 */
package com.cyleza.bean;

/**
 * 舱位政策（policyData）。
 */
public class PlaneQuery4Bean {
	private String policyId;
	private String policyType;

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}
}
