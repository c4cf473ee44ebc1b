package com.norvovia.common.model;

import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.UnitSymbol;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Meter model class
 */
public class Meter implements DbObject, Serializable {

    /**
     * Fixed so that serialized meters keep matching this class after recompiling; changing it
     * makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -9097796557158167325L;

    private String siteId; // Site ID
    private String siteNo; // Site No
    private Integer sequence; // Sequence No
    private String street;
    private String stN1;
    private String stN2;
    private String city;
    private String zip;
    private String siteRemark;
    private String meterLocation;
    private Integer altitude;
    private Double latitude;
    /**
     * Boxed so an unset position is null; hasGpsLocation tests for that and checkGPSLimits tests
     * the range.
     */
    private Double longitude;
    private Integer pulseWeight;
    private String customerName;
    private String customerInfo;
    private String exMeterId;
    private Long exDate;
    private Long exValue;
    private MeterUnit exUnit;
    private AmrChannel amrChannel;
    private String amrDevice;
    private String amrMeterId;
    private Long srfAddress;
    /**
     * Both setters replace this with a new EncryptionKeys instead of storing what they are given;
     * hasSrfKey looks only at its first entry.
     */
    private EncryptionKeys encryptionKeys;
    /**
     * Primitive, so it starts at 0 rather than null and is compared by value in equals after
     * autoboxing.
     */
    private int keyVersion;
    /**
     * Kept apart from encryptionKeys; hasNewEncryptionKey treats a key whose getKey() is empty the
     * same as no key at all.
     */
    private EncryptionKey newSrfKey;
    private Long timestamp;
    private Readout readout;
    private MeterUnit unit;
    private String meterId;
    private Repeater repeater;
    /**
     * Shared by reference with any meter made by the copy constructor, so edits to the list show
     * through both meters.
     */
    private List<HistoricalReadoutValue> fdrReadout;
    private Double averageDailyConsumption;
    private MeterUnit adcUnit;
    private Double permissibleRelativeDeviation;
    /**
     * Written with the fully qualified java.util.Map because the simple name Map in this package
     * resolves to the map-file class.
     */
    private java.util.Map<String, String> customFields;
    private String wMbusManufacturer;
    private SemiReadout semiReadout;
    private WMbusReadout wMbusReadout;
    private String routeName;
    /**
     * RouteInfo does not override equals, so comparing this list in equals matches entries by
     * identity: two meters agree on routes only when both are null or they hold the very same
     * RouteInfo objects in the same order.
     */
    private List<RouteInfo> routes;
    private String areaName;
    private Integer areaId;
    private Double successRate;
    private Integer dialsBeforeDecimalPoint;
    private Integer dialsAfterDecimalPoint;
    private UnitSymbol displayUnit;
    private Integer displayExponent;
    private DataLogger dataLog;

    /**
     * Starts with an empty readout, custom-field map, unit and key collection so those getters
     * return objects on a fresh meter; latitude, longitude, amrChannel and the other reference
     * fields start null and keyVersion starts at 0.
     */
    public Meter() {
        readout = new Readout();
        customFields = new HashMap<String, String>();
        unit = new MeterUnit();
        encryptionKeys = new EncryptionKeys();
    }

    /**
     * Constructor used to make a copy of the Meter object passed in input.
     *
     * @param src source meter object
     */
    public Meter(final Meter src) {
        // Mostly a shallow copy: readout, routes, fdrReadout, repeater, unit, dataLog and the
        // other object fields end up as the same instances as in src. Any change made to them
        // through one meter is therefore seen through the other.
        siteId = src.getSiteId();
        siteNo = src.getSiteNo();
        sequence = src.getSequence();
        street = src.getStreet();
        stN1 = src.getStN1();
        stN2 = src.getStN2();
        city = src.getCity();
        zip = src.getZip();
        siteRemark = src.getSiteRemark();
        meterLocation = src.getMeterLocation();
        altitude = src.getAltitude();
        latitude = src.getLatitude();
        longitude = src.getLongitude();
        pulseWeight = src.getPulseWeight();
        unit = src.getUnit();
        customerName = src.getCustomerName();
        customerInfo = src.getCustomerInfo();
        exMeterId = src.getExMeterId();
        exDate = src.getExDate();
        exValue = src.getExValue();
        exUnit = src.getExUnit();
        amrChannel = src.getAmrChannel();
        amrDevice = src.getAmrDevice();
        amrMeterId = src.getAmrMeterId();
        srfAddress = src.getSrfAddress();
        // Unlike the plain assignments around it, this builds a new EncryptionKeys from the
        // source's keys, the same way setEncryptionKeys does.
        encryptionKeys = new EncryptionKeys(src.getEncryptionKeys());
        newSrfKey = src.getNewSrfKey();
        timestamp = src.getTimestamp();
        semiReadout = src.getSemiReadout();
        wMbusReadout = src.getWMbusReadout();
        unit = src.getUnit();
        readout = src.getReadout();
        meterId = src.getMeterId();
        repeater = src.getRepeater();
        fdrReadout = src.getFdrReadout();
        averageDailyConsumption = src.getAverageDailyConsumption();
        adcUnit = src.getAdcUnit();
        permissibleRelativeDeviation = src.getPermissibleRelativeDeviation();
        // A new HashMap with the same entries, so adding or removing custom fields on the copy
        // leaves src's map as it was; throws NullPointerException if src's customFields was set to
        // null.
        customFields = new HashMap<String, String>(src.getCustomFields());
        wMbusManufacturer = src.getWMbusManufacturer();
        routeName = src.getRouteName();
        routes = src.getRoutes();
        areaName = src.getAreaName();
        areaId = src.getAreaId();
        successRate = src.getSuccessRate();
        dialsBeforeDecimalPoint = src.getDialsBeforeDecimalPoint();
        dialsAfterDecimalPoint = src.getDialsAfterDecimalPoint();
        displayUnit = src.getDisplayUnit();
        displayExponent = src.getDisplayExponent();
        dataLog = src.getDataLog();
        keyVersion = src.keyVersion;
    }

    /**
     * Unboxes both coordinates, so it throws NullPointerException when either is null; check
     * hasGpsLocation first. Bounds are inclusive: latitude -90.0 with longitude 180.0 passes,
     * latitude 90.5 fails, and a NaN coordinate fails every comparison and returns false.
     */
    public boolean checkGPSLimits() {
        return latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Meter meter = (Meter) obj;

        // Every one of the fifty fields must match, including timestamp, readout and successRate,
        // so two meters with the same siteId still differ if, say, only their timestamps differ;
        // amrChannel and displayUnit are compared with == rather than equals.
        return Objects.equals(siteId, meter.siteId)
                && Objects.equals(siteNo, meter.siteNo)
                && Objects.equals(street, meter.street)
                && Objects.equals(stN1, meter.stN1)
                && Objects.equals(stN2, meter.stN2)
                && Objects.equals(city, meter.city)
                && Objects.equals(zip, meter.zip)
                && Objects.equals(siteRemark, meter.siteRemark)
                && Objects.equals(pulseWeight, meter.pulseWeight)
                && Objects.equals(meterLocation, meter.meterLocation)
                && Objects.equals(altitude, meter.altitude)
                && Objects.equals(latitude, meter.latitude)
                && Objects.equals(longitude, meter.longitude)
                && Objects.equals(unit, meter.unit)
                && Objects.equals(routeName, meter.routeName)
                && Objects.equals(routes, meter.routes)
                && Objects.equals(sequence, meter.sequence)
                && Objects.equals(customerName, meter.customerName)
                && Objects.equals(customerInfo, meter.customerInfo)
                && Objects.equals(exMeterId, meter.exMeterId)
                && Objects.equals(exDate, meter.exDate)
                && Objects.equals(exValue, meter.exValue)
                && Objects.equals(exUnit, meter.exUnit)
                && amrChannel == meter.amrChannel
                && Objects.equals(amrDevice, meter.amrDevice)
                && Objects.equals(amrMeterId, meter.amrMeterId)
                && Objects.equals(srfAddress, meter.srfAddress)
                && Objects.equals(keyVersion, meter.keyVersion)
                && Objects.equals(encryptionKeys, meter.encryptionKeys)
                && Objects.equals(newSrfKey, meter.newSrfKey)
                && Objects.equals(timestamp, meter.timestamp)
                && Objects.equals(readout, meter.readout)
                && Objects.equals(wMbusManufacturer, meter.wMbusManufacturer)
                && Objects.equals(wMbusReadout, meter.wMbusReadout)
                && Objects.equals(semiReadout, meter.semiReadout)
                && Objects.equals(fdrReadout, meter.fdrReadout)
                && Objects.equals(meterId, meter.meterId)
                && Objects.equals(repeater, meter.repeater)
                && Objects.equals(averageDailyConsumption, meter.averageDailyConsumption)
                && Objects.equals(permissibleRelativeDeviation, meter.permissibleRelativeDeviation)
                && Objects.equals(adcUnit, meter.adcUnit)
                && Objects.equals(customFields, meter.customFields)
                && Objects.equals(areaName, meter.areaName)
                && Objects.equals(areaId, meter.areaId)
                && Objects.equals(successRate, meter.successRate)
                && Objects.equals(dialsBeforeDecimalPoint, meter.dialsBeforeDecimalPoint)
                && Objects.equals(dialsAfterDecimalPoint, meter.dialsAfterDecimalPoint)
                && displayUnit == meter.displayUnit
                && Objects.equals(displayExponent, meter.displayExponent)
                && Objects.equals(dataLog, meter.dataLog);
    }

    public MeterUnit getAdcUnit() {
        return adcUnit;
    }

    public Integer getAltitude() {
        return altitude;
    }

    public AmrChannel getAmrChannel() {
        return amrChannel;
    }

    public String getAmrDevice() {
        return amrDevice;
    }

    public String getAmrMeterId() {
        return amrMeterId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public Double getAverageDailyConsumption() {
        return averageDailyConsumption;
    }

    public String getCity() {
        return city;
    }

    public java.util.Map<String, String> getCustomFields() {
        return customFields;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public DataLogger getDataLog() {
        return dataLog;
    }

    public Integer getDialsAfterDecimalPoint() {
        return dialsAfterDecimalPoint;
    }

    public Integer getDialsBeforeDecimalPoint() {
        return dialsBeforeDecimalPoint;
    }

    public Integer getDisplayExponent() {
        return displayExponent;
    }

    public UnitSymbol getDisplayUnit() {
        return displayUnit;
    }

    public EncryptionKeys getEncryptionKeys() {
        return encryptionKeys;
    }

    public Long getExDate() {
        return exDate;
    }

    public String getExMeterId() {
        return exMeterId;
    }

    public MeterUnit getExUnit() {
        return exUnit;
    }

    public Long getExValue() {
        return exValue;
    }

    public List<HistoricalReadoutValue> getFdrReadout() {
        return fdrReadout;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMeterId() {
        return meterId;
    }

    public String getMeterLocation() {
        return meterLocation;
    }

    public EncryptionKey getNewSrfKey() {
        return newSrfKey;
    }

    public Double getPermissibleRelativeDeviation() {
        return permissibleRelativeDeviation;
    }

    public Integer getPulseWeight() {
        return pulseWeight;
    }

    public Readout getReadout() {
        return readout;
    }

    public Repeater getRepeater() {
        return repeater;
    }

    public String getRouteName() {
        return routeName;
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }

    public SemiReadout getSemiReadout() {
        return semiReadout;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteNo() {
        return siteNo;
    }

    public String getSiteRemark() {
        return siteRemark;
    }

    public Long getSrfAddress() {
        return srfAddress;
    }

    public String getStN1() {
        return stN1;
    }

    public String getStN2() {
        return stN2;
    }

    public String getStreet() {
        return street;
    }

    public Double getSuccessRate() {
        return successRate;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public MeterUnit getUnit() {
        return unit;
    }

    public String getWMbusManufacturer() {
        return wMbusManufacturer;
    }

    public WMbusReadout getWMbusReadout() {
        return wMbusReadout;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Checks whether the latitude and longitude have any value.
     *
     * @return boolean whether the latitude and longitude have any value.
     */
    public boolean hasGpsLocation() {
        // Tests presence only; the values may still be out of range, which checkGPSLimits decides.
        return (latitude != null) && (longitude != null);
    }

    public boolean hasNewEncryptionKey() {
        // The null check short-circuits before getKey() is called, so a meter without a new key
        // returns false instead of throwing.
        return newSrfKey != null && !newSrfKey.getKey().isEmpty();
    }

    public boolean hasSemi() {
        return semiReadout != null;
    }

    public boolean hasSrfKey() {
        // The checks run in order so that get(0) is reached only when the collection exists and
        // reports not empty; only the first key is inspected, so keys after it never change the
        // result.
        return encryptionKeys != null && !encryptionKeys.isEmpty() && !encryptionKeys.get(0).isEmpty();
    }

    @Override
    public int hashCode() {
        // Hashes the same fifty fields that equals compares, so equal meters get equal hash codes.
        // Because every field counts, changing any of them while the meter sits in a HashSet or
        // serves as a HashMap key leaves it in the wrong bucket.
        return Objects.hash(siteId,
                siteNo,
                street,
                stN1,
                stN2,
                city,
                zip,
                siteRemark,
                meterLocation,
                altitude,
                latitude,
                longitude,
                pulseWeight,
                routeName,
                routes,
                sequence,
                customerName,
                customerInfo,
                exMeterId,
                exDate,
                exValue,
                exUnit,
                amrChannel,
                amrDevice,
                amrMeterId,
                srfAddress,
                keyVersion,
                encryptionKeys,
                newSrfKey,
                timestamp,
                readout,
                wMbusManufacturer,
                wMbusReadout,
                semiReadout,
                fdrReadout,
                meterId,
                repeater,
                averageDailyConsumption,
                permissibleRelativeDeviation,
                adcUnit,
                customFields,
                areaName,
                areaId,
                successRate,
                unit,
                dialsBeforeDecimalPoint,
                dialsAfterDecimalPoint,
                displayUnit,
                displayExponent,
                dataLog);
    }

    public boolean isReadableAutomatically() {
        // True for every channel except MANUAL, including when amrChannel is still null, as it is
        // on a meter built with the no-argument constructor.
        return amrChannel != AmrChannel.MANUAL;
    }

    public void setAdcUnit(MeterUnit adcUnit) {
        this.adcUnit = adcUnit;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    public void setAmrChannel(AmrChannel amrChannel) {
        this.amrChannel = amrChannel;
    }

    public void setAmrDevice(String amrDevice) {
        this.amrDevice = amrDevice;
    }

    public void setAmrMeterId(String amrMeterId) {
        this.amrMeterId = amrMeterId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAverageDailyConsumption(Double averageDailyConsumption) {
        this.averageDailyConsumption = averageDailyConsumption;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomFields(java.util.Map<String, String> customFields) {
        // Stores the caller's map itself, so later changes by the caller show in this meter;
        // passing null makes the copy constructor throw when it copies the map.
        this.customFields = customFields;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDataLog(DataLogger dataLog) {
        this.dataLog = dataLog;
    }

    public void setDialsAfterDecimalPoint(Integer dialsAfterDecimalPoint) {
        this.dialsAfterDecimalPoint = dialsAfterDecimalPoint;
    }

    public void setDialsBeforeDecimalPoint(Integer dialsBeforeDecimalPoint) {
        this.dialsBeforeDecimalPoint = dialsBeforeDecimalPoint;
    }

    public void setDisplayExponent(Integer displayExponent) {
        this.displayExponent = displayExponent;
    }

    public void setDisplayUnit(UnitSymbol displayUnit) {
        this.displayUnit = displayUnit;
    }

    public void setEncryptionKey(EncryptionKey encryptionKey) {
        // Discards all existing keys and replaces the whole collection with one built from the
        // single key given.
        encryptionKeys = new EncryptionKeys(encryptionKey);
    }

    public void setEncryptionKeys(EncryptionKeys encryptionKeys) {
        // Stores a new EncryptionKeys built from the argument rather than the argument itself, so
        // the meter and the caller hold different collection objects.
        this.encryptionKeys = new EncryptionKeys(encryptionKeys);
    }

    public void setExDate(Long exDate) {
        this.exDate = exDate;
    }

    public void setExMeterId(String exMeterId) {
        this.exMeterId = exMeterId;
    }

    public void setExUnit(MeterUnit exUnit) {
        this.exUnit = exUnit;
    }

    public void setExValue(Long exValue) {
        this.exValue = exValue;
    }

    public void setFdrReadout(List<HistoricalReadoutValue> fdrReadout) {
        // Stores the caller's list itself, and copies made with the copy constructor share it too.
        this.fdrReadout = fdrReadout;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public void setMeterLocation(String meterLocation) {
        this.meterLocation = meterLocation;
    }

    public void setNewSrfKey(EncryptionKey newSrfKey) {
        // Leaves encryptionKeys unchanged.
        this.newSrfKey = newSrfKey;
    }

    public void setPermissibleRelativeDeviation(Double permissibleRelativeDeviation) {
        this.permissibleRelativeDeviation = permissibleRelativeDeviation;
    }

    public void setPulseWeight(Integer pulseWeight) {
        this.pulseWeight = pulseWeight;
    }

    public void setReadout(Readout readout) {
        this.readout = readout;
    }

    public void setRepeater(Repeater repeater) {
        this.repeater = repeater;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRoutes(List<RouteInfo> routes) {
        this.routes = routes;
    }

    public void setSemiReadout(SemiReadout semiReadout) {
        this.semiReadout = semiReadout;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteNo(String siteNo) {
        this.siteNo = siteNo;
    }

    public void setSiteRemark(String siteRemark) {
        this.siteRemark = siteRemark;
    }

    public void setSrfAddress(Long srfAddress) {
        this.srfAddress = srfAddress;
    }

    public void setStN1(String stN1) {
        this.stN1 = stN1;
    }

    public void setStN2(String stN2) {
        this.stN2 = stN2;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSuccessRate(Double successRate) {
        this.successRate = successRate;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnit(MeterUnit unit) {
        this.unit = unit;
    }

    public void setWMbusManufacturer(String wMbusManufacturer) {
        this.wMbusManufacturer = wMbusManufacturer;
    }

    public void setWMbusReadout(WMbusReadout wMbusReadout) {
        this.wMbusReadout = wMbusReadout;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // Shows only siteId and customerInfo, and a null part prints as the text null: siteId
        // "A12" with no customerInfo gives "Site# A12 (null)".
        return "Site# " + siteId + " (" + customerInfo + ")";
    }

    /**
     * Each constant carries a display name from getName() that differs from its constant name:
     * NORVOVIA_RF.getName() is "NorvoviaRF" while name() is "NORVOVIA_RF". Meter compares channels
     * with ==, which is exact for enum constants.
     */
    public static enum AmrChannel {
        MANUAL("Manual"), NORVOVIA_RF("NorvoviaRF"), WMBUS("wMbus"), WRS("WRS");
        /**
         * Set only by the constructor; no method changes it afterwards.
         */
        private String mName;

        AmrChannel(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Pairs a route name with a Route.Status through public mutable fields, without equals or
     * hashCode overrides, so each instance equals only itself. That makes Meter.equals and
     * Meter.hashCode on routes depend on which RouteInfo objects are held, not on their contents.
     */
    public static class RouteInfo implements Serializable {
        public String name;
        public Route.Status status;

        public RouteInfo(String name, Route.Status status) {
            this.name = name;
            this.status = status;
        }
    }
}
