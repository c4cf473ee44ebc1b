/*
 * Gson deserializer that reads the "semiType" string, picks a concrete semi readout class from it,
 * then has the context deserialize the same JSON into that class. PULSE_RF and COMPACT share
 * SemiPulseRfReadout, and E_REGISTER and E_REGISTER_CI share SemiEregisterReadout.
 */
package com.norvovia.read.server.process;

import app.logs.AppLogger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.norvovia.common.enums.SemiType;
import com.norvovia.common.model.SemiCordonelReadout;
import com.norvovia.common.model.SemiEregisterReadout;
import com.norvovia.common.model.SemiIperlReadout;
import com.norvovia.common.model.SemiPulseRfReadout;

import java.lang.reflect.Type;

public class SyncProcess$SemiReadoutJSONAdapter<T> implements JsonDeserializer {
  public SyncProcess$SemiReadoutJSONAdapter() {
  }

  @Override
  public final Object deserialize(
      final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
    Class readoutClass = null;
    // The cast runs before the try, so JSON that is not an object throws ClassCastException
    // without being logged.
    final JsonElement stype = ((JsonObject) json).get("semiType");

    try {
      // valueOf needs the exact constant name. For example, "I_PERL" works, while "i_perl" throws
      // IllegalArgumentException, which the catch below wraps.
      switch ((SemiType) Enum.valueOf(SemiType.class, stype.getAsString())) {
        case CORDONEL:
          readoutClass = SemiCordonelReadout.class;
          break;
        case PULSE_RF:
        case COMPACT:
          readoutClass = SemiPulseRfReadout.class;
          break;
        case I_PERL:
          readoutClass = SemiIperlReadout.class;
          break;
        case E_REGISTER:
        case E_REGISTER_CI:
          readoutClass = SemiEregisterReadout.class;
          break;
        // This exception is also caught by the block below, so callers get an outer
        // JsonParseException with this one as its cause.
        default:
          throw new JsonParseException("UNKNOWN SEMI TYPE");
      }
    } catch (Exception e) {
      // Any failure here, including a name valueOf rejects or a missing semiType, is logged under
      // the SyncProcess tag and then thrown.
      final JsonParseException parseError = new JsonParseException("UNKNOWN SEMI TYPE", e);
      AppLogger.instance.report(parseError, "SyncProcess");
      throw parseError;
    }

    // readoutClass is always set here, because every other path throws.
    return context.deserialize(json, readoutClass);
  }
}
