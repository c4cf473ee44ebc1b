/*
 * Holds a readout that extends SemiReadout with magnetic-tamper and module-removal start/end
 * pairs, meter size and serial identifiers and a dial count, all boxed so null marks an unset
 * value. Values pass only through plain accessors with no checks. equals needs the same class, an
 * equal SemiReadout part and all seven fields equal, while hashCode combines only these seven
 * fields.
 */
package com.norvovia.common.model;

public class SemiEregisterReadout extends SemiReadout {
	
	private Long magneticTamperEnd;
	private Long magneticTamperStart;
	private Integer meterSerialId;
	private Integer meterSizeId;
	private Long moduleRemovedEnd;
	private Long moduleRemovedStart;
	private Integer numberOfDials;


	/**
	 * Checks run in order: identity, exact class (so subclasses never match), superclass equality,
	 * then each field through a null-safe ternary where two nulls match and null against a value
	 * fails; the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		
		if(!super.equals(o))
		{
			return false;
		}
		
		SemiEregisterReadout that = (SemiEregisterReadout) o;
		
		if(meterSizeId != null ? !meterSizeId.equals(that.meterSizeId) : that.meterSizeId != null)
		{
			return false;
		}
		
		if(magneticTamperStart != null ? !magneticTamperStart.equals(that.magneticTamperStart) : that.magneticTamperStart != null)
		{
			return false;
		}
		
		if(magneticTamperEnd != null ? !magneticTamperEnd.equals(that.magneticTamperEnd) : that.magneticTamperEnd != null)
		{
			return false;
		}
		
		if(moduleRemovedStart != null ? !moduleRemovedStart.equals(that.moduleRemovedStart) : that.moduleRemovedStart != null)
		{
			return false;
		}
		
		if(moduleRemovedEnd != null ? !moduleRemovedEnd.equals(that.moduleRemovedEnd) : that.moduleRemovedEnd != null)
		{
			return false;
		}
		
		if(meterSerialId != null ? !meterSerialId.equals(that.meterSerialId) : that.meterSerialId != null)
		{
			return false;
		}
		
		// The last field's comparison is returned directly rather than tested.
		return numberOfDials != null ? numberOfDials.equals(that.numberOfDials) : that.numberOfDials == null;
		
	}


	public Long getMagneticTamperEnd()
	{
		return magneticTamperEnd;
	}


	public Long getMagneticTamperStart()
	{
		return magneticTamperStart;
	}


	public Integer getMeterSerialId()
	{
		return meterSerialId;
	}


	public Integer getMeterSizeId()
	{
		return meterSizeId;
	}


	public Long getModuleRemovedEnd()
	{
		return moduleRemovedEnd;
	}


	public Long getModuleRemovedStart()
	{
		return moduleRemovedStart;
	}


	public Integer getNumberOfDials()
	{
		return numberOfDials;
	}


	/**
	 * Starts from 0 and folds in only this class's seven fields, not super.hashCode(); equal
	 * objects still share a hash because all seven are compared in equals, while readouts
	 * differing only in SemiReadout fields get the same hash. Example: meterSizeId 1 with the rest
	 * null is multiplied by 31 six more times, giving 887503681.
	 */
	@Override
	public int hashCode()
	{
		int result = 0;
		result = 31 * result + (meterSizeId != null ? meterSizeId.hashCode() : 0);
		result = 31 * result + (magneticTamperStart != null ? magneticTamperStart.hashCode() : 0);
		result = 31 * result + (magneticTamperEnd != null ? magneticTamperEnd.hashCode() : 0);
		result = 31 * result + (moduleRemovedStart != null ? moduleRemovedStart.hashCode() : 0);
		result = 31 * result + (moduleRemovedEnd != null ? moduleRemovedEnd.hashCode() : 0);
		result = 31 * result + (meterSerialId != null ? meterSerialId.hashCode() : 0);
		result = 31 * result + (numberOfDials != null ? numberOfDials.hashCode() : 0);
		return result;
	}


	public void setMagneticTamperEnd(Long magneticTamperEnd)
	{
		this.magneticTamperEnd = magneticTamperEnd;
	}


	public void setMagneticTamperStart(Long magneticTamperStart)
	{
		this.magneticTamperStart = magneticTamperStart;
	}


	public void setMeterSerialId(Integer meterSerialId)
	{
		this.meterSerialId = meterSerialId;
	}


	public void setMeterSizeId(Integer meterSizeId)
	{
		this.meterSizeId = meterSizeId;
	}


	public void setModuleRemovedEnd(Long moduleRemovedEnd)
	{
		this.moduleRemovedEnd = moduleRemovedEnd;
	}


	public void setModuleRemovedStart(Long moduleRemovedStart)
	{
		this.moduleRemovedStart = moduleRemovedStart;
	}


	/**
	 * Stores the value as given with no check; null clears the dial count.
	 */
	public void setNumberOfDials(Integer numberOfDials)
	{
		this.numberOfDials = numberOfDials;
	}
}
