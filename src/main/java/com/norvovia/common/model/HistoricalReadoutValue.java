/*
 * Pairs a counter with a timestamp, both nullable, and tags the pair with a Type of FDR or LOG.
 * Constructors that leave out the type default it to FDR.
 */
package com.norvovia.common.model;

import java.io.Serializable;

public class HistoricalReadoutValue implements Serializable {

	public static enum Type {
		FDR,
		LOG;
	}

	private Long counter;

	private Long timestamp;

	private Type type;

	public HistoricalReadoutValue() {
		this.timestamp = null;
		this.counter = null;
		this.type = Type.FDR;
	}

	public HistoricalReadoutValue(Type type, Long timestamp, Long counter) {
		this.type = type;
		this.timestamp = timestamp;
		this.counter = counter;
	}

	public HistoricalReadoutValue(Long timestamp, Long counter) {
		this(Type.FDR, timestamp, counter);
	}

    /**
     * Compares counter and timestamp only, treating null as equal to null; type is left out, so an
     * FDR value and a LOG value with the same counter and timestamp are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HistoricalReadoutValue other = (HistoricalReadoutValue)obj;
        if (counter == null) {
            if (other.counter != null) {
                return false;
            }
        } else if (!counter.equals(other.counter)) {
            return false;
        }
        if (timestamp == null) {
            if (other.timestamp != null) {
                return false;
            }
        } else if (!timestamp.equals(other.timestamp)) {
            return false;
        }
        return true;
    }

	public Long getCounter() {
		return counter;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Hashes the same two fields as equals, using 0 for null and leaving out type, so equal values
	 * always hash alike; for example, with counter and timestamp both null the result is
	 * 31*(31*1+0)+0 = 961.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((counter == null) ? 0 : counter.hashCode());
        result = prime * result + ((timestamp == null) ? 0 : timestamp.hashCode());
        return result;
    }

	public void setCounter(Long pCounter) {
		this.counter = pCounter;
	}

	public void setTimestamp(Long pTimestamp) {
		this.timestamp = pTimestamp;
	}

	public void setType(Type pType) {
		this.type = pType;
	}

}
