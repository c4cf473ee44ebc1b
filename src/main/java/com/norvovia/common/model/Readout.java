/*
 * Holds one meter reading together with its radio, location, device, photo, signature and command
 * results, and derives status answers from those fields. The no-argument constructor sets defaults
 * (type NONE, status NOT_READ, no signature, zero photos, an empty command-result list), and
 * setters fill in the rest. The copy constructor copies every field by assignment, so the copy
 * shares the original's command-result list and payload object. Derived getters read the stored
 * fields on each call. The alarm word is kept as a Long and narrowed to int on request, alarm sets
 * and telegram type are chosen by the readout type, and read and command states come from the
 * status and the command results.
 */
package com.norvovia.common.model;

import app.meter.NorvoviaUtil;

import com.norvovia.common.enums.Alarm;
import com.norvovia.common.enums.CommandStatus;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.enums.ValueStatus;
import com.norvovia.common.units.MeterUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Readout implements DbObject, Serializable, SiteInfo
{
  private static final long serialVersionUID = -1006731425319562736L;

  private Boolean hasSignature;
  private Double rssi;
  private Double latitude;
  private Double longitude;
  private Double accuracy;
  private Double distance;
  private Double measuredDeviation;
  /**
   * Alarm bit word stored as a Long so values above the int range are kept; getAlarms narrows it
   * and gives null when it does not fit.
   */
  private Long alarms;
  private Long value;
  private Long receiveTimestamp;
  private ReadoutStatus readoutStatus;
  private Integer id;
  private String siteId;
  private String meterId;
  /**
   * Reading time, shared by the deprecated getDate/setDate and by getTimestamp/setTimestamp, which
   * all read or write this one field.
   */
  private Long date;
  private ReadoutType type;
  private String subType;
  private String comment;
  private String customComment;
  private String commentCode;
  private String reader;
  private Integer routeId;
  private MeterUnit unit;
  private Integer pulseWeight;
  private ValueStatus valueStatus;
  private Integer deviceTypeId;
  private Integer firmwareVersion;
  private Integer radioFirmwareVersion;
  private Integer hardwareVersion;
  private Boolean validated; //If meter readout was Validated.
  private String validator; //Who Validated the Read.
  /**
   * Final and never null: the default constructor creates it and the copy constructor takes the
   * original's list. getCommandStatus derives its answer from these entries.
   */
  private final List<PamResult> pamResults;
  private Long flowHistogramStartDate;
  private Long hourlyHistogramStartDate;
  private TelegramPayload payload;
  /**
   * May hold null if set so; getPhotoCount reports null as 0 and hasPhoto as false, and the synced
   * count below works the same way.
   */
  private Integer photoCount;
  private Integer syncedPhotoCount;
  private String signatureBase64Png;
  private String loraDeviceEui;
  private String loraJoinEui;
  private String loraAppKeyHash;
  private Integer loraModemState;
  private Integer aesSigCount;
  
  /**
   * Fields given no value here, such as id, value, alarms and deviceTypeId, start as null.
   */
  public Readout()
  {
    // Field Initialization
    setType(ReadoutType.NONE);
    setReadoutStatus(ReadoutStatus.NOT_READ);
    setHasSignature(false);
    setPhotoCount(0);
    setSyncedPhotoCount(0);
    // The list is created once here and has no setter, so callers add command results through
    // getPamResults.
    pamResults = new ArrayList<PamResult>();
  }

  /**
   * org must not be null, since every field is read through its getters.
   */
  public Readout( Readout org )
  {
    this.id                		           = org.getId();
    this.date              	 	           = org.getDate();
    this.meterId           		           = org.getMeterId();
    this.type              		           = org.getType();
    this.subType 	       		             = org.getSubType();
    this.routeId           	        	   = org.getRouteId();
    this.readoutStatus     		           = org.getReadoutStatus();
    this.value             		           = org.getValue();
    this.comment           		           = org.getComment();
    this.customComment     		           = org.getCustomComment();
    this.commentCode       		           = org.getCommentCode();
    
    // Copies the full Long word through getLongAlarms rather than getAlarms, so a value beyond the
    // int range is kept instead of becoming null.
    this.alarms            		           = org.getLongAlarms();
    this.payload             	           = org.getPayload();
    // The list object itself is shared, so adding a result to either readout changes the other's
    // command status as well.
    this.pamResults        		           = org.getPamResults();
    this.rssi  		 			             	 = org.getRssi();
    this.siteId            		           = org.getSiteId();
    this.reader            		           = org.getReader();
    this.unit                            = org.getUnit();
    this.pulseWeight                     = org.getPulseWeight();

    this.hasSignature                    = org.hasSignature();
    // getPhotoCount turns a null count into 0, so a null count is copied as 0; syncedPhotoCount
    // below is copied the same way.
    this.photoCount 	     	             = org.getPhotoCount();
    this.signatureBase64Png	             = org.getSignatureBase64Png();
    
    this.receiveTimestamp                = org.getReceiveTimestamp();
    this.deviceTypeId                    = org.getDeviceTypeId();
    this.measuredDeviation               = org.getMeasuredDeviation();
    this.valueStatus                     = org.getValueStatus();
  	this.longitude 	  		             	 = org.getLongitude();
  	this.latitude  		 	                 = org.getLatitude();
  	this.accuracy  		 	                 = org.getAccuracy();
  	this.distance  		 	                 = org.getDistance();
  	this.syncedPhotoCount 	           	   = org.getSyncedPhotoCount();
    this.firmwareVersion                 = org.getFirmwareVersion();
  	this.radioFirmwareVersion 	         = org.getRadioFirmwareVersion();
  	this.hardwareVersion 	               = org.getHardwareVersion();
  	this.validated 	                     = org.getValidated();
  	this.validator 	                     = org.getValidator();
  	this.flowHistogramStartDate          = org.getFlowHistogramStartDate();
  	this.hourlyHistogramStartDate        = org.getHourlyHistogramStartDate();
  	this.loraDeviceEui                   = org.getLoraDeviceEui();
  	this.loraJoinEui                     = org.getLoraJoinEui();
  	this.loraAppKeyHash                  = org.getLoraAppKeyHash();
  	this.loraModemState                  = org.getLoraModemState();
  	this.aesSigCount 	                   = org.getAesSigCount();
  }

  @Override
  public boolean equals( Object o )
  {
    if( this == o )
    {
      return true;
    }
    // Comparing classes means a subclass instance is never equal to a plain Readout, even with the
    // same field values.
    if( o == null || getClass() != o.getClass() )
    {
      return false;
    }
    Readout readout = (Readout) o;
    // Compares every field, enums with == and the rest with Objects.equals, so two nulls count as
    // equal; the command-result lists compare element by element in order.
    return Objects.equals( id                     , readout.id                     ) &&
           Objects.equals( siteId                 , readout.siteId                 ) &&
           Objects.equals( date                   , readout.date                   ) &&
           Objects.equals( meterId                , readout.meterId                ) &&
           type == readout.type                                                     &&
           Objects.equals( routeId                , readout.routeId                ) &&
           Objects.equals( subType                , readout.subType                ) &&
           Objects.equals( pamResults             , readout.pamResults             ) &&
           readoutStatus == readout.readoutStatus                                   &&
           Objects.equals( value                  , readout.value                  ) &&
           Objects.equals( comment                , readout.comment                ) &&
           Objects.equals( customComment          , readout.customComment          ) &&
           Objects.equals( commentCode            , readout.commentCode            ) &&
           Objects.equals( reader                 , readout.reader                 ) &&
           Objects.equals( alarms                 , readout.alarms                 ) &&
           Objects.equals( rssi                   , readout.rssi                   ) &&
           Objects.equals( payload            , readout.payload            ) &&
           Objects.equals( unit                   , readout.unit                   ) &&
           Objects.equals( pulseWeight            , readout.pulseWeight            ) &&
           Objects.equals( receiveTimestamp       , readout.receiveTimestamp       ) &&
           Objects.equals( deviceTypeId           , readout.deviceTypeId           ) &&
           Objects.equals( photoCount             , readout.photoCount             ) &&
           Objects.equals( syncedPhotoCount       , readout.syncedPhotoCount       ) &&
           Objects.equals( hasSignature           , readout.hasSignature           ) &&
           Objects.equals( signatureBase64Png     , readout.signatureBase64Png     ) &&
           Objects.equals( measuredDeviation      , readout.measuredDeviation      ) &&
           valueStatus == readout.valueStatus                                       &&
           Objects.equals( longitude  	          , readout.longitude  	           ) &&
           Objects.equals( latitude   	          , readout.latitude   	           ) &&
           Objects.equals( accuracy   	          , readout.accuracy   	           ) &&
           Objects.equals( distance   	          , readout.distance   	           ) &&
           Objects.equals( firmwareVersion        , readout.firmwareVersion        ) &&
           Objects.equals( radioFirmwareVersion   , readout.radioFirmwareVersion   ) &&
           Objects.equals( hardwareVersion        , readout.hardwareVersion        ) &&
           Objects.equals( validated        	    , readout.validated        	     ) &&
           Objects.equals( validator        	    , readout.validator        	     ) &&
           Objects.equals( flowHistogramStartDate , readout.flowHistogramStartDate ) &&
           Objects.equals( hourlyHistogramStartDate , readout.hourlyHistogramStartDate ) &&
           Objects.equals( loraDeviceEui          , readout.loraDeviceEui          ) &&
           Objects.equals( loraJoinEui            , readout.loraJoinEui            ) &&
           Objects.equals( loraAppKeyHash         , readout.loraAppKeyHash         ) &&
           Objects.equals( loraModemState         , readout.loraModemState         ) &&
           Objects.equals( aesSigCount 	     	    , readout.aesSigCount 	         );
  }

  /**
   * Returns the same field as getTimestamp.
   */
  @Deprecated
  public Long getDate()
  {
    return date;
  }

  @Override
  public Long getTimestamp()
  {
    return date;
  }

  public Double getAccuracy()
  {
    return accuracy;
  }

  public Long getAddress()
  {
    // The address comes from the telegram payload; a readout with no payload yields null rather
    // than throwing.
    return payload != null ? payload.getAddress() : null;
  }

  public Integer getAesSigCount()
  {
    return aesSigCount;
  }

  /**
   * Narrows the stored Long word to int: 5 gives 5, while 3000000000 exceeds Integer.MAX_VALUE, so
   * Math.toIntExact throws and the result is null; a null word also gives null.
   */
  public Integer getAlarms()
  {
    Integer alarmValue = null;
    try
    {
      alarmValue = alarms == null ? null : Math.toIntExact( alarms );
    }
    catch( ArithmeticException ex )
    {
      // Wartości większe niż rzutowanie Val Do int - pozostw null .
    }
    return alarmValue;
  }

  public Set<Alarm> getAlarmsList()
  {
    // intAlarms is null both when no word is stored and when the word is too large for an int,
    // while longAlarms is null only in the first case.
    Integer intAlarms    = getAlarms();
    Long longAlarms 		 = getLongAlarms();
    Set<Alarm> set       = null;
    Set<Alarm> setEmpty  = new HashSet<Alarm>();
    // With no alarm word at all, every readout type gets an empty, modifiable set and the type is
    // not examined.
    if( longAlarms == null )
    {
      return setEmpty;
    }
    else
    {
      // type must not be null here, because a switch on a null enum throws NullPointerException;
      // the constructor sets NONE, so only an explicit setType(null) leads there.
      switch( type )
      {
        case CMEP:
          set = new HashSet<Alarm>();
          // CMEP words are not decoded bit by bit: any nonzero value, e.g. 4 or 3000000000, gives
          // the single CMEP_UNMAPPED alarm, and 0 gives an empty set.
          if( longAlarms != 0 )
          {
            set.add( Alarm.CMEP_UNMAPPED );
          }
          break;
        case WMBUS:
          // Passes the possibly null int word and the possibly null device type id to the decoder
          // unchanged.
          set = (Set) NorvoviaUtil.getAlarmsForDevice( intAlarms, deviceTypeId );
          break;
        default:
          // Like the wM-Bus branch, an alarm word beyond the int range gives no alarms; a missing
          // device type decodes as UNKNOWN.
          set = intAlarms == null ? setEmpty : (Set) NorvoviaUtil.getAlarmBits( intAlarms, deviceTypeId == null ? DeviceType.UNKNOWN.getId() : deviceTypeId );
          break;
      }
    }
    return set;
  }

  /**
   * Returns null when there are no command results, and otherwise starts from SUCCESS. Each
   * unfinished result lowers it to NOT_COMPLETED, and the first result whose status is neither
   * SUCCESS nor NOT_COMPLETED, a null status included, gives FAIL. Example: SUCCESS,
   * NOT_COMPLETED, SUCCESS gives NOT_COMPLETED; NOT_COMPLETED followed by any other status gives
   * FAIL.
   */
  public CommandStatus getCommandStatus()
  {
    CommandStatus status = null;
    if( pamResults.size() > 0 )
    {
      status = CommandStatus.SUCCESS;
      for( PamResult pamResult : pamResults )
      {
        if( pamResult.getStatus() == PamStatus.SUCCESS )
        {
          continue;
        }
        else if( pamResult.getStatus() == PamStatus.NOT_COMPLETED )
        {
          status = CommandStatus.NOT_COMPLETED;
        }
        else
        {
          status = CommandStatus.FAIL;
          // FAIL outranks the other outcomes, so no later result can change it and the loop can
          // end here.
          break;
        }
      }
    }
    return status;
  }

  public String getComment()
  {
    return comment;
  }

  public String getCommentCode()
  {
    return commentCode;
  }

  public String getCustomComment()
  {
    return customComment;
  }

  public Integer getDeviceTypeId()
  {
    return deviceTypeId;
  }

  public Double getDistance()
  {
    return distance;
  }

  public Integer getFirmwareVersion()
  {
    return firmwareVersion;
  }

  public Long getFlowHistogramStartDate()
  {
    return flowHistogramStartDate;
  }

  public Integer getHardwareVersion()
  {
    return hardwareVersion;
  }

  /**
   * Same field as the deprecated hasSignature(); it holds false after the default constructor but
   * can be set to null.
   */
  public Boolean getHasSignature()
  {
    return hasSignature;
  }

  public Long getHourlyHistogramStartDate()
  {
    return hourlyHistogramStartDate;
  }

  public Integer getId()
  {
    return id;
  }

  public Double getLatitude()
  {
    return latitude;
  }

  public Long getLongAlarms()
  {
    return alarms;
  }

  public Double getLongitude()
  {
    return longitude;
  }

  public String getLoraAppKeyHash()
  {
    return loraAppKeyHash;
  }

  public String getLoraDeviceEui()
  {
    return loraDeviceEui;
  }

  public String getLoraJoinEui()
  {
    return loraJoinEui;
  }

  public Integer getLoraModemState()
  {
    return loraModemState;
  }

  public Double getMeasuredDeviation()
  {
    return measuredDeviation;
  }

  public String getMeterId()
  {
    return meterId;
  }

  /**
   * Returns the live list, not a copy, so changes made through it alter this readout's command
   * status, equals and hashCode.
   */
  public List<PamResult> getPamResults()
  {
    return pamResults;
  }

  public TelegramPayload getPayload()
  {
    return payload;
  }

  /**
   * Unboxes a null count as 0, so callers get no NullPointerException, while setPhotoCount(null)
   * still stores null.
   */
  public int getPhotoCount()
  {
    return photoCount == null ? 0 : photoCount;
  }

  public Integer getPulseWeight()
  {
    return pulseWeight;
  }

  public Integer getRadioFirmwareVersion()
  {
    return radioFirmwareVersion;
  }

  public String getReader()
  {
    return reader;
  }

  public ReadoutStatus getReadoutStatus()
  {
    return readoutStatus;
  }

  public Long getReceiveTimestamp()
  {
    return receiveTimestamp;
  }

  public Integer getRouteId()
  {
    return routeId;
  }

  public Double getRssi()
  {
    return rssi;
  }

  public String getSignatureBase64Png()
  {
    return signatureBase64Png;
  }

  @Override
  public String getSiteId()
  {
    return siteId;
  }

  public String getSubType()
  {
    return subType;
  }

  /**
   * Same null-to-0 rule as getPhotoCount.
   */
  public int getSyncedPhotoCount()
  {
    return syncedPhotoCount == null ? 0 : syncedPhotoCount;
  }

  /**
   * Maps only BUP, SEMI and WMBUS to their telegram types, and every other readout type, e.g. CMEP
   * or NONE, gives UNKNOWN. A null type throws NullPointerException from the switch.
   */
  public TelegramType getTelegramType()
  {
    TelegramType telegramType = null;
    switch( type )
    {
      case BUP:
        telegramType = TelegramType.BUP;
        break;
      case SEMI:
        telegramType = TelegramType.SEMI;
        break;
      case WMBUS:
        telegramType = TelegramType.WMBUS;
        break;
      default:
        telegramType = TelegramType.UNKNOWN;
        break;
    }
    return telegramType;
  }

  public ReadoutType getType()
  {
    return type;
  }

  public MeterUnit getUnit()
  {
    return unit;
  }

  public Boolean getValidated()
  {
    return validated;
  }

  public String getValidator()
  {
    return validator;
  }

  public Long getValue()
  {
    return value;
  }

  public ValueStatus getValueStatus()
  {
    return valueStatus;
  }

  /**
   * True when either comment or customComment holds at least one character, and commentCode is not
   * considered. Example: comment "" with customComment "x" gives true, while null with "" gives
   * false.
   */
  public boolean hasComment()
  {
    boolean hasComment = true;
    if( comment == null || comment.isEmpty() )
    {
      if( customComment == null || customComment.isEmpty() )
      {
        hasComment = false;
      }
    }
    return hasComment;
  }

  /**
   * A null, zero or negative count means no photo.
   */
  public boolean hasPhoto()
  {
  	return photoCount != null && photoCount > 0;
  }

  @Deprecated
  public Boolean hasSignature()
  {
    return hasSignature;
  }

  public boolean hasSyncedPhoto()
  {
  	return syncedPhotoCount != null && syncedPhotoCount > 0;
  }

  /**
   * Covers both wrong-key statuses, including the one that is also a manual read; calling equals
   * on the constant keeps a null status false.
   */
  public boolean hasWrongKey()
  {
    return ReadoutStatus.WRONG_KEY.equals( readoutStatus ) ||
           ReadoutStatus.WRONG_KEY_READ_MANUALLY.equals( readoutStatus );
  }

  /**
   * Hashes the same fields equals compares except loraDeviceEui, so readouts differing only there
   * hash alike, and equal readouts still always hash alike.
   */
  @Override
  public int hashCode()
  {
    return Objects.hash( id                     ,
                         siteId                 ,
                         date                   ,
                         meterId                ,
                         type                   ,
                         subType                ,
                         routeId                ,
                         pamResults             ,
                         readoutStatus          ,
                         value                  ,
                         comment                ,
                         customComment          , 
                         commentCode            ,
                         reader                 ,
                         alarms                 ,
                         rssi                   ,
                         payload            ,
                         unit                   ,
                         pulseWeight            ,
                         receiveTimestamp       ,
                         deviceTypeId           ,
                         photoCount             ,
                         syncedPhotoCount       ,
                         hasSignature           ,
                         signatureBase64Png     ,
                         measuredDeviation      ,
                         valueStatus            ,
                         longitude        	    ,
                         latitude         	    ,
                         accuracy         	    ,
                         distance         	    ,
                         firmwareVersion        ,
                         radioFirmwareVersion   ,
                         hardwareVersion        ,
                         validated            	,
                         validator            	,
                         flowHistogramStartDate ,
                         hourlyHistogramStartDate,
                         loraJoinEui            ,
                         loraAppKeyHash         ,
                         loraModemState         ,
                         aesSigCount 	          );
  }

  public boolean isInProgress()
  {
    // Only IN_PROGRESS counts, and a null status gives false.
    return ReadoutStatus.IN_PROGRESS.equals( readoutStatus );
  }

  public boolean isRead()
  {
    // Manual, automatic and wrong-key statuses all count as read, so plain WRONG_KEY is read even
    // though neither the manual nor the automatic check accepts it; IN_PROGRESS and NOT_READ are
    // not read.
    return isReadManually() || isReadAutomatically() || hasWrongKey();
  }

  public boolean isReadAutomatically()
  {
    // Accepts AUTOMATIC_READ and AUTOMATIC_READ_ALARM only.
    return ReadoutStatus.AUTOMATIC_READ.equals( readoutStatus ) ||
           ReadoutStatus.AUTOMATIC_READ_ALARM.equals( readoutStatus );
  }

  public boolean isReadManually()
  {
    // WRONG_KEY_READ_MANUALLY counts both here and in hasWrongKey.
    return ReadoutStatus.MANUAL_READ.equals( readoutStatus ) ||
           ReadoutStatus.WRONG_KEY_READ_MANUALLY.equals( readoutStatus );
  }

  public void setAccuracy( Double accuracy )
  {
    this.accuracy = accuracy;
  }

  public void setAesSigCount( Integer aesSigCount )
  {
    this.aesSigCount = aesSigCount;
  }

  /**
   * Widens the int word to Long; every int fits, so getAlarms later returns the same value, and
   * null clears the word.
   */
  public void setAlarms( Integer alarm )
  {
    this.alarms = alarm == null ? null : Long.valueOf( alarm );
  }

  public void setComment( String comment )
  {
    this.comment = comment;
  }

  public void setCommentCode( String commentCode )
  {
    this.commentCode = commentCode;
  }

  public void setCustomComment( String customComment )
  {
    this.customComment = customComment;
  }

  @Deprecated
  public void setDate( Long date )
  {
    this.date = date;
  }

  public void setDeviceTypeId( Integer deviceTypeId )
  {
    this.deviceTypeId = deviceTypeId;
  }

  public void setDistance( Double distance )
  {
    this.distance = distance;
  }

  public void setFirmwareVersion( Integer firmwareVersion )
  {
    this.firmwareVersion = firmwareVersion;
  }

  public void setFlowHistogramStartDate( Long flowHistogramStartDate )
  {
    this.flowHistogramStartDate = flowHistogramStartDate;
  }

  public void setHardwareVersion( Integer hardwareVersion )
  {
    this.hardwareVersion = hardwareVersion;
  }

  public void setHasSignature( Boolean hasSignature )
  {
    this.hasSignature = hasSignature;
  }

  public void setHourlyHistogramStartDate( Long hourlyHistogramStartDate )
  {
    this.hourlyHistogramStartDate = hourlyHistogramStartDate;
  }

  public void setId( Integer id )
  {
    this.id = id;
  }

  public void setLatitude( Double latitude )
  {
    this.latitude = latitude;
  }

  /**
   * Stores the full word, and a value beyond the int range makes getAlarms return null while CMEP
   * readouts still report CMEP_UNMAPPED for it.
   */
  public void setLongAlarms( Long alarms )
  {
    this.alarms = alarms;
  }

  public void setLongitude( Double longitude )
  {
    this.longitude = longitude;
  }

  public void setLoraAppKeyHash( String loraAppKeyHash )
  {
    this.loraAppKeyHash = loraAppKeyHash;
  }

  public void setLoraDeviceEui( String loraDeviceEui )
  {
    this.loraDeviceEui = loraDeviceEui;
  }

  public void setLoraJoinEui( String loraJoinEui )
  {
    this.loraJoinEui = loraJoinEui;
  }

  public void setLoraModemState( Integer loraModemState )
  {
    this.loraModemState = loraModemState;
  }

  public void setMeasuredDeviation( Double measuredDeviation )
  {
    this.measuredDeviation = measuredDeviation;
  }

  public void setMeterId( String meterId )
  {
    this.meterId = meterId;
  }

  public void setPayload( TelegramPayload payload )
  {
    this.payload = payload;
  }

  /**
   * Null is stored as given; getPhotoCount and hasPhoto treat it as 0.
   */
  public void setPhotoCount( Integer photoCount )
  {
    this.photoCount = photoCount;
  }

  public void setPulseWeight( Integer pulseWeight )
  {
    this.pulseWeight = pulseWeight;
  }

  public void setRadioFirmwareVersion( Integer radioFirmwareVersion )
  {
    this.radioFirmwareVersion = radioFirmwareVersion;
  }

  public void setReader( String reader )
  {
    this.reader = reader;
  }

  public void setReadoutStatus( ReadoutStatus readoutStatus )
  {
    this.readoutStatus = readoutStatus;
  }

  public void setReceiveTimestamp( Long receiveTimestamp )
  {
    this.receiveTimestamp = receiveTimestamp;
  }

  public void setRouteId( Integer routeId )
  {
    this.routeId = routeId;
  }

  public void setRssi( Double rssi )
  {
    this.rssi = rssi;
  }

  public void setSignatureBase64Png( String signatureBase64Png )
  {
    this.signatureBase64Png = signatureBase64Png;
  }

  public void setSiteId( String siteId )
  {
    this.siteId = siteId;
  }

  public void setSubType( String subType )
  {
    this.subType = subType;
  }

  public void setSyncedPhotoCount( Integer syncedPhotoCount )
  {
    this.syncedPhotoCount = syncedPhotoCount;
  }

  /**
   * Writes the same field as the deprecated setDate.
   */
  public void setTimestamp( Long date )
  {
    this.date = date;
  }

  /**
   * With null, getTelegramType throws, and so does getAlarmsList once an alarm word is set.
   */
  public void setType( ReadoutType type )
  {
    this.type = type;
  }

  public void setUnit( MeterUnit unit )
  {
    this.unit = unit;
  }

  public void setValidated( Boolean validated )
  {
    this.validated = validated;
  }

  public void setValidator( String validator )
  {
    this.validator = validator;
  }

  public void setValue( Long value )
  {
    this.value = value;
  }

  public void setValueStatus( ValueStatus valueStatus )
  {
    this.valueStatus = valueStatus;
  }
}
