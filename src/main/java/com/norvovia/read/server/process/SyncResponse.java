package com.norvovia.read.server.process;

import com.norvovia.common.model.CustomComment;
import com.norvovia.common.model.CustomField;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Route;
import com.norvovia.read.server.dto.SyncedReadoutDTO;

import java.util.ArrayList;

/**
 * The answer to PUT api/routes/sync as SyncProcess reads it field by field from the stream.
 */
public class SyncResponse {
    public ArrayList<Route> routes;
    public ArrayList<Meter> meters;
    public ArrayList<String> removedRoutes;
    public ArrayList<String> removedMeters;
    public ArrayList<CustomField> customFields;
    public ArrayList<SyncedReadoutDTO> syncedReadouts;
    public ArrayList<CustomComment> customComments;
    public ArrayList<String> renewedRoutes;
    public String status;
    /** The server's time of this sync, stored as the login's delta-sync timestamp. */
    public long newTimestamp;
    /** exceptionData.exception and exceptionData.message of a failed sync. */
    public String exception;
    public String message;
}
