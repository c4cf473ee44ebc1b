/*
 * Holds one image tied to a readout id: raw bytes, a file name, a MIME type, an ImageType, and
 * nullable id and timestamp, persisted as a DbObject. equals and hashCode cover all seven fields,
 * and they compare the bytes by content.
 */
package com.norvovia.common.model;

import java.util.Arrays;

public class Image implements DbObject {

    /**
     * getData returns this array itself and setData stores the reference it is given, so changing
     * the contents later also changes what equals and hashCode return.
     */
    private byte[] data;

    private String filename;

    /**
     * Integer rather than int, so the id may be null, and equals treats two null ids as a match.
     */
    private Integer id;

    private ImageType imageType;

    private String mimeType;

    private Integer readoutId;

    private Long timestamp;

    /**
     * Checks the fields in turn and returns false at the first mismatch; data is compared with
     * Arrays.equals, so identical bytes held in separate arrays match, while imageType is compared
     * by identity, which is enough for enum constants.
     */
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        Image other = (Image)obj;
        if ( data == null ) {
            if ( other.data != null ) {
                return false;
            }
        } else if ( !Arrays.equals( data, other.data ) ) {
            return false;
        }
        if ( filename == null ) {
            if ( other.filename != null ) {
                return false;
            }
        } else if ( !filename.equals( other.filename ) ) {
            return false;
        }
        if ( id == null ) {
            if ( other.id != null ) {
                return false;
            }
        } else if ( !id.equals( other.id ) ) {
            return false;
        }
        if ( imageType != other.imageType ) {
            return false;
        }
        if ( readoutId == null ) {
            if ( other.readoutId != null ) {
                return false;
            }
        } else if ( !readoutId.equals( other.readoutId ) ) {
            return false;
        }
        if ( mimeType == null ) {
            if ( other.mimeType != null ) {
                return false;
            }
        } else if ( !mimeType.equals( other.mimeType ) ) {
            return false;
        }
        if ( timestamp == null ) {
            if ( other.timestamp != null ) {
                return false;
            }
        } else if ( !timestamp.equals( other.timestamp ) ) {
            return false;
        }
        return true;
    }

    public byte[] getData() {
        return data;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getId() {
        return id;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Integer getReadoutId() {
        return readoutId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Mirrors equals field by field; Arrays.hashCode gives 0 for a null array, just as the
     * explicit null checks do for the other fields, so an image with every field null hashes to 31
     * to the seventh power in int arithmetic, which wraps to 1742810335.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode( data );
        result = prime * result + ( ( filename == null ) ? 0 : filename.hashCode() );
        result = prime * result + ( ( id == null ) ? 0 : id.hashCode() );
        result = prime * result + ( ( imageType == null ) ? 0 : imageType.hashCode() );
        result = prime * result + ( ( readoutId == null ) ? 0 : readoutId.hashCode() );
        result = prime * result + ( ( mimeType == null ) ? 0 : mimeType.hashCode() );
        result = prime * result + ( ( timestamp == null ) ? 0 : timestamp.hashCode() );
        return result;
    }

    public void setData( byte[] data ) {
        this.data = data;
    }

    public void setFilename( String filename ) {
        this.filename = filename;
    }

    public void setId( Integer id ) {
        this.id = id;
    }

    public void setImageType( ImageType imageType ) {
        this.imageType = imageType;
    }

    public void setMimeType( String mimeType ) {
        this.mimeType = mimeType;
    }

    public void setReadoutId( Integer readoutId ) {
        this.readoutId = readoutId;
    }

    public void setTimestamp( Long timestamp ) {
        this.timestamp = timestamp;
    }

}
