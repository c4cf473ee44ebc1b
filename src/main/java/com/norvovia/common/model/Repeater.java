/*
 * Holds a repeater's id, radio address and optional GPS position, with value equality over all
 * four fields and a check that the position is either fully set or fully absent.
 */
package com.norvovia.common.model;

import java.io.Serializable;
import java.util.Objects;

public class Repeater implements DbObject, Serializable
{
  private static final long serialVersionUID = -1462267296704427799L;

  /**
   * Marks a repeater with no id yet; the constructors without an id parameter use it.
   */
  public static final Integer NO_ID = -1;

  private Long address;
  private Integer id;
  private Double latitude = null;
  private Double longitude = null;

  public Repeater()
  {
    // Starts with NO_ID, a null address and no position.
    this( NO_ID, null );
  }

  public Repeater( Integer id, Long address )
  {
    this.id = id;
    this.address = address;
  }

  public Repeater( Long address, Double latitude, Double longitude )
  {
    this( NO_ID, address, latitude, longitude );
  }

  public Repeater( Integer id, Long address, Double latitude, Double longitude )
  {
    this.id = id;
    this.address = address;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  /**
   * Copies all four fields; org must not be null.
   */
  public Repeater( Repeater org )
  {
    this( org.getId(), org.getAddress(), org.getLatitude(), org.getLongitude() );
  }

  @Override
  public boolean equals( Object o )
  {
    if( this == o )
    {
      return true;
    }
    // Comparing classes keeps subclass instances unequal to a plain Repeater.
    if( o == null || getClass() != o.getClass() )
    {
      return false;
    }
    Repeater repeater = (Repeater) o;
    return Objects.equals( id, repeater.id ) &&
           Objects.equals( address, repeater.address ) &&
           Objects.equals( latitude, repeater.latitude ) &&
           Objects.equals( longitude, repeater.longitude );
  }

  public Long getAddress()
  {
    return address;
  }

  public Integer getId()
  {
    return id;
  }

  public Double getLatitude()
  {
    return latitude;
  }

  public Double getLongitude()
  {
    return longitude;
  }

  @Override
  public int hashCode()
  {
    // Combines the four fields equals compares with the multiply-by-31 scheme, using 0 for null,
    // so equal repeaters hash alike.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + ( address != null ? address.hashCode() : 0 );
    result = 31 * result + ( latitude != null ? latitude.hashCode() : 0 );
    result = 31 * result + ( longitude != null ? longitude.hashCode() : 0 );
    return result;
  }

  /**
   * Valid when both coordinates are set or both are null; only one missing, e.g. latitude 50.0
   * with longitude null, is invalid, and the values are not range-checked.
   */
  public boolean isGPSPositionValid()
  {
    boolean valid = false;
    if( ( latitude != null && longitude != null ) || //Współrzędne OK
        ( latitude == null && longitude == null ) ) //Współrzędne puste - mogą pozostać niezaznaczone
    {
      valid = true;
    }
    return valid;
  }

  public void setAddress( Long address )
  {
    this.address = address;
  }

  public void setId( Integer id )
  {
    this.id = id;
  }

  public void setLatitude( Double latitude )
  {
    this.latitude = latitude;
  }

  public void setLongitude( Double longitude )
  {
    this.longitude = longitude;
  }
}
