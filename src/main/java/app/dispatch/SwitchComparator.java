/*
 * Packs many unrelated orderings into one Comparator selected by kind, each case casting both
 * arguments to its own type, so arguments of another type throw ClassCastException. Cases 5 and 6,
 * 9 and 21, and 13 and 14 compute the same ordering. Any kind outside 0 to 26 reaches the default,
 * which orders ListSeparatorForSmartPhones by analysis.
 */
package app.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bounds.Bounds;
import app.cache.CacheEntry;
import app.cells.GridCell;
import app.comparators.ValueComparator;
import app.detect.Detection;
import app.functions.MeterField;
import app.item.KeyedItem;
import app.labels.LabelEntry;
import app.labels.MarkerEntry;
import app.list.ListSeparatorForSmartPhones;
import app.meter2.GeometryUtil;
import app.order.Ranked;
import app.ordering.NaturalOrder;
import app.model.Holder;
import app.range.Range;
import app.recycler.Counted;
import app.recycler.RecyclerEntry;
import app.scan.ScoredCandidate;
import app.shape.Shape;
import app.tasks.PrioritizedTask;
import app.views.ViewDepth;
import app.views.ViewState;

import com.google.android.gms.common.api.Scope;
import com.norvovia.common.model.Meter;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public final class SwitchComparator implements Comparator{

	/**
	 * Fixed at construction; values 0 to 26 pick their own case, and any other value, negative
	 * included, reaches the default.
	 */
	public final int kind;
	public SwitchComparator(int kind) {
		super();
		this.kind = kind;
	}
	@Override
	public final int compare(final Object a, final Object b){
		switch (this .kind){
		case 0 : {
			final Holder other = (Holder)a;
			final Holder na = (Holder)b;
			int sc = other.id.compareTo(na.id);
			// Equal ids fall back to timeMillis, so the smaller timeMillis comes first.
			if(sc == 0) sc = (Long.compare(other.timeMillis, na.timeMillis));
			return sc ;
		} 
		case 1: {
			return GeometryUtil.compareValues(((KeyedItem)a).key, ((KeyedItem)b).key);
		} 
		
		case 2 : {
			final View first = (View)a;
			final View second = (View)b;
			final WeakHashMap viewMap = ViewState.viewMap;
			final float z1 = ViewDepth.getZ(first);
			final float z2 = ViewDepth.getZ(second);
			// Larger getZ sorts first; a NaN z fails both tests and compares equal to anything.
			if (z1 > z2) return -1;
			else if (z1 < z2) return 1;
			return 0;
		} 
		case 3: {
			final Counted first = (Counted)a;
			final Counted second = (Counted)b;
			// Ascending count: counts 3 and 7 give -4, so the first goes first.
			return first.count - second.count;
		} 
		
		case 4 : {
			final RecyclerEntry first = (RecyclerEntry)a;
			final RecyclerEntry second = (RecyclerEntry)b;
			final RecyclerView view = first.recyclerView;
			// записи без RecyclerView идут последними
			if ((view == null) != (second.recyclerView == null)) {
				return view == null ? 1 : -1;
			}
			// Once both have a RecyclerView or both lack one, urgent entries precede non-urgent
			// ones.
			if (first.urgent != second.urgent) {
				return first.urgent ? -1 : 1;
			}
			// Higher velocity first, then smaller distance: velocities 5 and 9 give 4, putting the
			// second entry ahead.
			int diff = second.velocity - first.velocity;
			if (diff == 0) diff = first.distance - second.distance;
			return diff;
		} 
		
		case 5:{			
			// Map.Entry keys are cast to Integer, so a different key type throws
			// ClassCastException.
			return GeometryUtil.compareValues((Integer)((Map.Entry)a).getKey(), (Integer)((Map.Entry)b).getKey());
		} 
		
		case 6 : {
			return GeometryUtil.compareValues((Integer)((Map.Entry)a).getKey(), (Integer)((Map.Entry)b).getKey());
		} 
		
		case 7:{
			return GeometryUtil.compareValues(((LabelEntry)a).key, ((LabelEntry)b).key);
		} 
		
		case 8:
		{
			return GeometryUtil.compareValues(((MarkerEntry)a).key, ((MarkerEntry)b).key);
		} 
		
		case 9 : {
			// Natural ordering; a null first argument throws NullPointerException.
			return ((Comparable)a).compareTo((Comparable)b);
		} 
		
		case 10:{
			final ScoredCandidate first = (ScoredCandidate)a;
			final ScoredCandidate second = (ScoredCandidate)b;
			// сначала действительные кандидаты по убыванию оценки
			if (first.valid && second.valid) {
				if (first.score > second.score) return -1;
				if (first.score < second.score) return 1;
				return 0;
			}
			// A valid candidate beats an invalid one, and two invalid candidates compare equal
			// whatever their scores.
			if (first.valid) return -1;
			return second.valid ? 1 : 0;
		} 
		
		case 11 : {
			final Detection first = (Detection)a;
			final Detection second = (Detection)b;
			// null идут последними
			if (first == null) return second == null ? 0 : 1;
			if (second == null) return -1;
			// Smaller distance first.
			if (first.distance < second.distance) return -1;
			if (first.distance > second.distance) return 1;
			return 0;
		}
		case 12 : {
			final GridCell first = (GridCell)a;
			final GridCell second = (GridCell)b;
			// Descending major, then descending minor: majors 2 and 1 return -1, so the cell with
			// major 2 leads.
			if (first.major != second.major) return first.major > second.major ? -1 : 1;
			if (first.minor != second.minor) return first.minor > second.minor ? -1 : 1;
			return 0;
		} 

		case 13 : {
			final Scope first = (Scope)a;
			final Scope second = (Scope)b;
			// Compares the b values of both scopes with their own compareTo.
			return first.b.compareTo(second.b);
		}
		case 14 : {
			final Scope first = (Scope)a;
			final Scope second = (Scope)b;
			return first.b.compareTo(second.b);
		} 
		
		case 15: {
			final View first = (View)a;
			final View second = (View)b;
			// Ascending getTop: tops 40 and 100 give -60, so the view with top 40 goes first.
			return first.getTop() - second.getTop();
		} 
		
		case 16:{
			final Meter first = (Meter)a;
			final Meter second = (Meter)b;
			// A fresh comparator is built on each call: it extracts a key with MeterField(23),
			// places null keys after non-null ones, and compares non-null keys with
			// ValueComparator(8).
			return Comparator.comparing(new MeterField(23), Comparator.nullsLast(new ValueComparator(8)))
					.compare(first, second);
		}
		case 17 : {
			final Meter first = (Meter)a;
			final Meter second = (Meter)b;
			// Same construction with MeterField(24) and ValueComparator(9).
			return Comparator.comparing(new MeterField(24), Comparator.nullsLast(new ValueComparator(9)))
					.compare(first, second);
		} 
		case 18 : {
			final Ranked first = (Ranked)a;
			final Ranked second = (Ranked)b;
			// Ascending rank.
			return first.rank - second.rank;
		}
		case 19 : {
			final CacheEntry first = (CacheEntry)a;
			final CacheEntry second = (CacheEntry)b;
			// Different names order by name; equal names order by ascending timestamp().
			return !first.name.equals(second.name) ? first.name.compareTo(second.name) : Long.compare(first.timestamp(), second.timestamp());
		}
		case 20 : {
			final PrioritizedTask first = (PrioritizedTask)a;
			final PrioritizedTask second = (PrioritizedTask)b;
			// Negating Integer.compare gives descending priority, so priority 9 precedes 3.
			return -Integer.compare(first.priority, second.priority);
		} 
		case 21: {
			return ((Comparable)a).compareTo((Comparable)b);
		} 
		case 22 : {
			final Map.Entry first = (Map.Entry)a;
			final Map.Entry second = (Map.Entry)b;
			final NaturalOrder order = NaturalOrder.INSTANCE;
			final Comparable key1 = (Comparable)first.getKey();
			final Comparable key2 = (Comparable)second.getKey();
			// Entries are compared by the natural order of their keys.
			return key1.compareTo(key2);
		}
		case 23 : {
			final Range lastOb0 = ((Range)a);
			final Range currOb1 = ((Range)b);
			// Ascending midpoint of low and high: ranges 0..10 and 4..8 have midpoints 5 and 6,
			// returning -1.
			final double last4 = (lastOb0.low + lastOb0.high) / 2.0;
			final double current3 = (currOb1.low + currOb1.high) / 2.0;
			if (last4 < current3 ) return -1;
			else if (last4 > current3 ) return 1;		
					return 0;
			
		}
		case 24 : {
			final Bounds lastOb3 = (Bounds)((Shape)a).getBounds();
			// Ascending horizontal center of each shape's bounds.
			final double last5 = (lastOb3.minX + lastOb3.maxX) / 2.0;
			final Bounds currOb2 = (Bounds)((Shape)b).getBounds();
			final double current4 = (currOb2.minX + currOb2.maxX) / 2.0;
			if (last5 > current4 ) return 1;
			else if (last5 < current4 ) return -1;		
					return 0;
		}
		case 25 : {
			final Bounds lastOb3 = (Bounds)((Shape)a).getBounds();
			// Same test on the vertical center, from minY to maxY.
			final double last5 = (lastOb3.minY + lastOb3.maxY) / 2.0;
			final Bounds currOb2 = (Bounds)((Shape)b).getBounds();
			final double current4 = (currOb2.minY + currOb2.maxY) / 2.0;
			if (last5 > current4 ) return 1;
			else if (last5 < current4 ) return -1;		
					return 0;
		}
		
		case 26 : {
			// Unboxes both Longs; a null argument throws NullPointerException.
			return (Long.compare((Long)a, (Long)b));
		} 
		
		default:{
			final ListSeparatorForSmartPhones a0 = ((ListSeparatorForSmartPhones)a);
			final ListSeparatorForSmartPhones b0 = ((ListSeparatorForSmartPhones)b);
			// Ascending analysis value.
			return a0.analysis - b0.analysis;
		}
	}
	}

}
