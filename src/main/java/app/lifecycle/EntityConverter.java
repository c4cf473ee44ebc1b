/*
 * Builds futures that a resolver completes, and converts values into o_2 entity trees. One
 * converter reads an s1_2 value by its type code, the other reads plain Java objects: strings,
 * numbers, booleans, maps and lists. Both converters recurse into nested containers, so a nested
 * value becomes a matching nested entity. Types they do not handle raise IllegalArgumentException.
 */
package app.lifecycle;

import com.google.android.gms.internal.measurement.e_2;
import com.google.android.gms.internal.measurement.f_2;
import com.google.android.gms.internal.measurement.h_2;
import com.google.android.gms.internal.measurement.l_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.p_2;
import com.google.android.gms.internal.measurement.r_2;
import com.google.android.gms.internal.measurement.s1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import futures.Completer;
import futures.CompleterFuture;
import futures.Resolver;
import futures.ResultFuture;

public abstract class EntityConverter {
  /**
   * Creates a future that the given resolver completes through its completer.
   */
  public static CompleterFuture runTask(Resolver resolver) {
    Completer completer = new Completer();
    completer.cancellationFuture = new ResultFuture();
    CompleterFuture future = new CompleterFuture(completer);
    completer.future = future;
    // The tag defaults to the resolver's class and is replaced only if attach returns a non-null
    // value.
    completer.tag = resolver.getClass();
    try {
      Object tag = resolver.attach(completer);
      if (tag != null) {
        completer.tag = tag;
        return future;
      }
    } catch (Exception e) {
      // A failing attach completes the future with the exception instead of throwing, so the
      // caller still gets the future back.
      future.delegate.setException(e);
    }
    return future;
  }

  /**
   * Converts a typed value into its entity form.
   *
   * @param value Value to convert.
   * @return The new Entity object.
   */
  public static o_2 toEntity(s1_2 value) {
    if (value == null) {
      return o_2.e0;
    }

    // The type code is shifted down by one, so codes 2 to 5 pick the cases; for example, v() of 3
    // gives case 2, a number. Any other code reaches the exception below.
    switch (value.v() - 1) {
      case 1:
        // When the string flag is unset, the result is the shared o_2.m0 instead of a new string
        // entity.
        return value.u() ? new r_2(value.p()) : o_2.m0;
      case 2:
        return value.t()
            ? new h_2(value.n())
            : new h_2((Double) null);
      case 3:
        return value.s() ? new f_2(value.r()) : new f_2((Boolean) null);
      case 4:
        List<s1_2> keys = value.q();
        ArrayList<o_2> children = new ArrayList<>();
        // Each child is converted recursively in list order, and the children are passed to p_2
        // together with o().
        for (s1_2 innerValue : keys) {
          children.add(toEntity(innerValue));
        }
        return new p_2(value.o(), children);
    }

    throw new IllegalArgumentException("Unknown type found. Cannot convert entity");
  }

  public static o_2 fromObject(Object value) {
    if (value == null) {
      return o_2.f0;
    } else if (value instanceof String) {
      return new r_2((String) value);
    } else if (value instanceof Double) {
      return new h_2((Double) value);
    } else if (value instanceof Long) {
      // Long and Integer are widened to double, so a long above 2^53 can lose precision; for
      // example, 9007199254740993L becomes 9007199254740992.0.
      return new h_2(((Long) value).doubleValue());
    } else if (value instanceof Integer) {
      return new h_2(((Integer) value).doubleValue());
    } else if (value instanceof Boolean) {
      return new f_2((Boolean) value);
    } else if (value instanceof Map) {
      l_2 mapEntity = new l_2();
      Map<?, ?> valueMap = (Map<?, ?>) value;
      for (Object key : valueMap.keySet()) {
        o_2 entity = fromObject(valueMap.get(key));

        // Null keys are dropped and non-String keys use toString, so an Integer key 1 and a String
        // key "1" produce the same entity key.
        String entityKey = null;
        if (key != null) {
          if (key instanceof String) {
            entityKey = (String) key;
          } else {
            entityKey = key.toString();
          }
        }

        if (entityKey != null) {
          mapEntity.j(entityKey, entity);
        }
      }

      return mapEntity;
    } else if (value instanceof List) {
      e_2 arrayEntity = new e_2();
      for (Object entry : (List) value) {
        o_2 entity = fromObject(entry);
        // Each converted list entry is put at position n() of the array entity, in list order.
        arrayEntity.u(arrayEntity.n(), entity);
      }

      return arrayEntity;
    }

    throw new IllegalArgumentException("Invalid value type");
  }
}
