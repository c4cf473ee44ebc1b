/*
 * Decodes a packed DIF value: the low byte gives a storage bit (bit 6) and a two-bit type (bits
 * 4-5), and each following nonzero byte adds storage, tariff and subunit bits through updateDif.
 * create builds such a value from a type and a data length.
 */
package com.norvovia.common.wmbus;

import java.util.Objects;

public class DIF {
    public static final int MANUFACTURER_SPECIFIC = 0x0f;
    private final int difByte;
    private long storage;
    private int type;
    private int subUnit;
    private int tariff;
    private int difCombined;
    private int difCount;

    public DIF(int dif) {
        difByte = dif & 0xff;
        storage = (dif & 0x40) >> 6;
        type = (dif & 0x30) >> 4;

        subUnit = 0;
        tariff = 0;
        difCombined = dif;
        difCount = 1;
        updateDif(dif >> 8);
    }

    public static DIF create(int difType, int dataLen) {
        int dif = difType & 0b00111111;

        // Example for difType 0x04 and dataLen 3: the odd length sets bit 6, giving 0x44; length
        // above 1 adds 0x80 and (3>>1)=1 in the next byte, giving 0x1C4; decoding then yields
        // storage 1 + (1<<1) = 3, so storage carries dataLen.
        if (dataLen % 2 == 1) {
            dif |= 0b01000000;
        }

        if (dataLen > 1) {
            dif |= 0b10000000 | (((dataLen >> 1) & 0x0f) << 8);
        }

        if (dataLen >= 31) {
            dif |= 0b1000000000000000 | (((dataLen >> 5) & 0x0ff) << 16);
        }

        return new DIF(dif);
    }

    private void updateStorage(long addStorage) {
        // Each extension byte adds four storage bits above those already held: the first lands at
        // shift 1, just above the DIF's single bit, and the second at shift 5.
        storage += addStorage << ((difCount-1)*4 + 1);
    }

    private void updateSubUnit(int addSubUnit) {
        subUnit += addSubUnit << (difCount-1);
    }

    private void updateTariff(int addTariff) {
        tariff += addTariff << ((difCount-1)*2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DIF dif = (DIF) o;
        return difByte == dif.difByte && storage == dif.storage && type == dif.type
                && tariff == dif.tariff && subUnit == dif.subUnit
                && difCombined == dif.difCombined && difCount == dif.difCount;
    }

    public int getDif() {
        return difCombined;
    }

    public int getDifByte() {
        return difByte;
    }

    public long getStorage() {
        return storage;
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

    @Override
    public int hashCode() {
        return Objects.hash(difByte, storage, type, tariff, subUnit, difCombined, difCount);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void updateDif(int dif) {
        // each further byte adds storage, tariff and subunit bits until a zero byte is reached
        while ((dif & 0b11111111) > 0) {
            updateStorage(dif & 0b00001111);
            updateTariff((dif & 0b00110000) >> 4);
            updateSubUnit((dif & 0b01000000) >> 6);

            // difCount is incremented only after the three updates, so they use the shift for the
            // current byte; the raw byte, extension bit included, is also kept in difCombined at
            // its original position.
            difCombined = difCombined | ((dif & 0b11111111) << (8 * difCount++));

            dif = dif >> 8;
        }
    }
}
