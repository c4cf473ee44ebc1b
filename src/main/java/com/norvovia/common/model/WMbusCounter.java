/*
 * Holds one reading from a Wireless M-Bus record together with the DIF and VIF codes that describe
 * it. The constructors take storage, tariff, sub-unit and type either as plain ints or from a DIF
 * object, and route the VIF through setVif. setVif looks up the VIF type, measurement unit and
 * flow flag via VIFUtil, so those three fields always follow the last VIF set. setValue copies a
 * numeric value into the string value unless one is already present.
 */
package com.norvovia.common.model;

import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.wmbus.DIF;
import com.norvovia.common.wmbus.VIF;
import com.norvovia.common.wmbus.VIFType;
import com.norvovia.common.wmbus.VIFUtil;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class represents single Wireless M-Bus counter
 */
public class WMbusCounter implements Serializable {
	/**
	 * Serial version id
	 */
	private static final long serialVersionUID = -3000666879818354685L;
	
	/**
	 * Custom description field that maybe filled in by user to label the counter
	 */
	private String customDescription;
	/**
	 * DIF
	 */
	private int dif;
	/**
	 * Flag that indicates that the VIF describes a flow measurement 
	 */
	private boolean flow;
	/**
	 * Ordered position of counter
	 */
	private int order;
	/**
	 * Storage number
	 */
	private long storage;
	/**
	 * String value
	 */
	private String strValue;
	/**
	 * Tariff
	 */
	private int tariff;
	/**
	 * Sub unit
	 */
	private int subUnit;
	/**
	 * Value
	 */
	private Long value;
	/**
	 * Measurement Unit
	 */
	private MeterUnit unit;
	/**
	 * Type taken from the DIF
	 */
	private int type;
	/**
	 * VIF
	 */
	private int vif;
	/*
	 * Properties of VIF
	 */
	/**
	 * VIF type
	 */
	private VIFType vifType;

	/**
	 * Leaves every field at its Java default, so vif is 0 and no type, unit or flow flag is
	 * derived until setVif is called.
	 */
	@SuppressWarnings("unused")
	public WMbusCounter() {}
	
	/**
	 * Assigns value directly rather than through setValue, so the string value stays null even for
	 * a non-null value.
	 */
	public WMbusCounter(long storage, int tariff, int subUnit, Long value, int type, int vif, int dif) {
		this.dif = dif;
		setVif(vif);
		this.storage = storage;
		this.tariff = tariff;
		this.subUnit = subUnit;
		this.value = value;
		strValue = null;
		this.type = type;
	}
	
	public WMbusCounter(DIF dif, int vif) {
		this(dif.getStorage(), dif.getTariff(), dif.getSubUnit(), null, dif.getType(), vif, dif.getDif());
	}
	
	/**
	 * Calls setValue after delegating with a null value, so the string value is derived; for
	 * example value 1234 gives "1234".
	 */
	public WMbusCounter(DIF dif, int vif, long value) {
		this(dif, vif);
		setValue(value);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		WMbusCounter that = (WMbusCounter) o;
		// Also compares the display order and custom description, so two counters with the same
		// reading but different order positions are unequal; hashCode uses the same fields.
		return (order == that.order) && (storage == that.storage) && (tariff == that.tariff) && (subUnit == that.subUnit) && (type == that.type)
		        && (dif == that.dif) && (vif == that.vif) && (flow == that.flow) && Objects.equals(value, that.value)
		        && Objects.equals(strValue, that.strValue) && Objects.equals(customDescription, that.customDescription)
		        && Objects.equals(unit, that.unit) && (vifType == that.vifType);
	}
	
	public String getCustomDescription() {
		return customDescription;
	}

	public int getDif() {
		return dif;
	}

	public int getOrder() {
		return order;
	}

	public long getStorage() {
		return storage;
	}
	
	public String getStringValue() {
		return strValue;
	}
	
	public int getSubUnit() {
		return subUnit;
	}
	
	public int getTariff() {
		return tariff;
	}
	
	public int getType() {
		return type;
	}
	
	public MeterUnit getUnit() {
		return unit;
	}

	public Long getValue() {
		return value;
	}

	public int getVif() {
		return vif;
	}
	
	public VIFType getVifType() {
		return vifType;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(order, storage, tariff, subUnit, value, strValue, type, dif, vif, customDescription, unit, vifType, flow);
	}

	/**
	 * @return true if the VIF describes a flow measurement
	 */
	public boolean isFlow() {
		return flow;
	}

	public void setCustomDescription(String customDescription) {
		this.customDescription = customDescription;
	}
	
	public void setDif(int dif) {
		this.dif = dif;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	/**
	 * Takes a boxed Long but stores it in a primitive, so passing null throws NullPointerException
	 * on unboxing.
	 */
	public void setStorage(Long storage) {
		this.storage = storage;
	}
	
	public void setStringValue(String strValue) {
		this.strValue = strValue;
	}
	
	public void setSubUnit(int subUnit) {
		this.subUnit = subUnit;
	}
	
	public void setTariff(int tariff) {
		this.tariff = tariff;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setValue(Long value) {
		this.value = value;
		// An existing string value is never overwritten here, and a null value leaves it unchanged
		// rather than clearing it.
		if (value != null && strValue == null) {
			strValue = value.toString();
		}
	}
	
	public void setVif(int vif) {
		this.vif = vif;
		// A VIF of 0 skips the lookup and resets the derived type, unit and flow flag.
		if (vif != 0) {
			VIF info = VIFUtil.getVIF(vif);
			this.vifType = info.getType();
			this.unit = info.getUnit();
			this.flow = info.isFlow();
		}
		else {
			this.vifType = null;
			this.unit = null;
			this.flow = false;
		}
	}
}
