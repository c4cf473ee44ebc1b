/*
 * Keeps a remote pool of up to five telegrams, reached through SirtSession.writeAndWait, in step
 * with a pending queue. processAcknowledgements drops telegrams whose keys sit in
 * pool.pendingAcks, reads the five slot addresses, discards entries absent from the reply, retires
 * a stale ack-flagged head of pending, re-sorts pending with TelegramOrder and then calls
 * writeToPool. writeToPool chooses the telegrams to hold, deletes stored ones not chosen and
 * writes new ones, rebuilding entries as it goes. Each request may throw SirtTimeoutException or
 * SirtCommunicationException.
 */
package app.dispatch;

import app.logs.AppLogger;
import app.meter2.Logger2;
import app.telegram.BaseTelegram;
import app.telegram.BroadcastTelegram;
import app.telegram.ListTelegram;
import app.telegram.PamTelegram;

import com.norvovia.sirt.exception.InvalidAckTelegramException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtTimeoutException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeUtils;

public final class TelegramPool {
	
	public final SirtSession pool;
	
	/**
	 * The caller's list itself; its identity decides at the end which session map is refreshed.
	 */
	public final List pending;
	
	/** Телеграммы, сохранённые в БУ по адресам участников */
	public final LinkedHashMap entries;

	/**
	 * First byte of every delete request; -120 and -127 select the RAC and PAM messages.
	 */
	public final byte telegramType;
	
	public final byte ackType;

	public TelegramPool(final SirtSession sirtSession, final Map map, final List remainingEpCnt, 
			final byte ackType, final byte telegramType) {
		this .pool = sirtSession;
		// Copied, so removals here leave the caller's map untouched.
		entries = new LinkedHashMap<>(map);
		this .pending = remainingEpCnt;
		this .ackType = ackType;
		this .telegramType = telegramType;
	}

	public static void logWritten(final BaseTelegram par0) {
		if(par0 instanceof ListTelegram){
			final ListTelegram lastRacTel = (ListTelegram)par0;
			Logger2.d("f", String.format("RAC telegram has been written to the RAC pool, first hop: %d, last hop: %d", new Object[]{lastRacTel.getAddress(), lastRacTel.getFirstValue()
					}));
			}
			
	    
		else if(par0 instanceof PamTelegram) {
			Logger2.d("f", String.format("PAM telegram has been written to the PAM pool, EP address: %d",
					Long.valueOf(par0.getAddress())));
		}

	}

	/**
	 * Удаляет телеграмму из БУ-пула по адресу участника.
	 * @param ep адрес участника
	 * @return успешно ли прошла операция
	 */
	public final boolean deleteFromPool(final Long ep) throws SirtTimeoutException, SirtCommunicationException {
		Logger2.d("f", "deleting telegram from the pool...");



		// intValue keeps the low 32 bits, written big-endian by ByteBuffer's default: 0x01020304
		// becomes bytes 01 02 03 04.
		final byte[] arrayOfAddressBytes = ByteBuffer.allocate(Integer.SIZE/Byte.SIZE).putInt(ep.intValue()).array();
		final byte[] data = new byte[]
				{
						telegramType,
						(byte) 0x40,
						0,
						arrayOfAddressBytes[0], arrayOfAddressBytes[1], arrayOfAddressBytes[2], arrayOfAddressBytes[3],
						0
				};

		final BroadcastTelegram teleg = pool.writeAndWait(data);

		if (teleg.isBroadcast())
		{
			if (telegramType == -120) Logger2.d("f", "RAC telegram has been deleted from the pool " + ep);
			else if (telegramType == -127) Logger2.d("f", "PAM telegram has been deleted from the pool " + ep);
			return true;
		}

		byte b = teleg.bytes[1]; // P12

		// Bit 0x20 of bytes[1], reported as no such entry, still returns true, so a missing slot
		// counts as gone.
		if ((b & 0x20) != 0)
		{
			Logger2.d("f", "cannot delete telegram from the pool (not such entry found)");

			return true;
		}

		Logger2.d("f", "cannot delete telegram from the pool (unknown error) P12: " + b);
		// Only here is false returned; writeToPool then keeps the address and deletes it again if
		// it stays unselected.
		return false;
	}

	/**
	 * Читает телеграммы с БУ-пула, удаляет подтверждённые телеграммы, записывает ожидающие телеграммы в пул.
	 *
	 * @throws InvalidAckTelegramException         при ошибках обработки квитировочной телеграммы
	 */
	@SuppressWarnings({"WeakerAccess", "unchecked"})
	public final void processAcknowledgements(Map par1list, Map par2list) throws InvalidAckTelegramException, SirtTimeoutException, SirtCommunicationException {

		if (entries.isEmpty() && pending.isEmpty())
		{
			return;
		}
 
		synchronized (pool.pendingAcks)
		{
			for (String id : (List<String>) pool.pendingAcks)
			{
				BaseTelegram teleg = (BaseTelegram) pool.telegramsByKey.get(id);

				if (teleg == null)
				{
					continue;
				}

				//  удаляю сквитированные телеграммы
				if (entries.containsValue(teleg))
				{
					long ep = teleg.getAddress();
					entries.remove(ep);
					deleteFromPool(ep);
				}

				pending.remove(teleg);

				pool.telegramsByKey.remove(id);
			}

			pool.pendingAcks.clear();
		}

		BroadcastTelegram teleg = pool.writeAndWait(new byte[]{ackType, 0, 0, -1, -1, -1, -1, 0});

		if (!teleg.isBroadcast())
		{
			throw new InvalidAckTelegramException("acknowledge telegram is not OK, P12 byte: " + teleg.bytes[1]);
		}

		if (teleg.getMode() != (16 + 4))
		{
			throw new InvalidAckTelegramException("acknowledge telegram is too short: " + teleg.getMode());
		}

		ArrayList ids = new ArrayList<>(5);

		// Five 4-byte big-endian ints at offsets 8 to 24; -1 marks an empty slot, others are
		// widened unsigned to Long to match entries keys.
		for (int i = 0, offset = 8; i <= 4; i++, offset += 4)
		{
			int id = ByteBuffer.wrap(teleg.bytes).getInt(offset);

			if (id != -1)
			{
				ids.add(Integer.toUnsignedLong(id));
			}
		}

		// убираю записи, которых больше нет в пуле БУ
		synchronized (entries)
		{

			for (Iterator iterator = entries.entrySet().iterator(); iterator.hasNext(); )
			{
				Map.Entry entry = (Map.Entry) iterator.next();

				if (!ids.contains(entry.getKey()))
				{
					// Entries missing from the reply are dropped; if onTelegramSent returns true
					// the telegram also leaves pending.
					if (pool.onTelegramSent((BaseTelegram) entry.getValue()))
					{
						pending.remove(entry.getValue());
					}
					iterator.remove();
				}
			}
		}

		// Taken after pruning, because writeToPool clears entries but must know what the pool
		// still holds.
		HashMap snapshot = new HashMap<>(entries);

		synchronized (pending)
		{
			// первая телеграмма с флагом подтверждения, просроченная дважды, снимается с очереди
			if (!pending.isEmpty())
			{
				BaseTelegram first = (BaseTelegram) pending.get(0);
				long now = System.currentTimeMillis();
				long sentMillis = first.sentMillis;
				// Example: retryInterval 30000 ms, sentMillis 1000 and now 47000 give 46000 >
				// 45000. If repeatCount is still 0 the head only gets repeatCount 1; otherwise it
				// leaves pending and telegramsByKey.
				if (first.hasAckFlag() && sentMillis > 0L && now - sentMillis > pool.retryInterval.getMillis() + 15000L)
				{
					if (first.repeatCount > 0)
					{
						pending.remove(0);
						pool.telegramsByKey.remove(first.label);
					}
					first.repeatCount++;
				}
			}

			pool.updateTimeouts(par1list, par2list, pending);

			try
			{
				// pool.maxRetries is passed as TelegramOrder's rssi threshold.
				pending.sort(new TelegramOrder(pool.maxRetries));
			}
			catch (IllegalArgumentException e)
			{
				// A sort failure is rethrown only when Logger2.reporter is null; otherwise pending
				// keeps whatever order the sort left.
				AppLogger reporter = Logger2.reporter;
				if (reporter == null)
				{
					throw e;
				}
				reporter.e(e, "f");
			}
		}

		writeToPool(snapshot, ids);


		// Identity check: only the session's own PAM or RAC queue gets its address map replaced by
		// the final entries.
		if (pending == pool.pamQueue)
		{
			pool.telegramsByAddress.clear();
			pool.telegramsByAddress.putAll(entries);
		}
		else
		if (pending == pool.racQueue)
		{
			pool.sentRacByAddress.clear();
			pool.sentRacByAddress.putAll(entries);
		}
	}

	/**
	 * Заполняет пулы телеграммами, если в пулах находятся пустые ячейки
	 *
	 * @param par1map a snapshot of current entries from the pool
	 * @param par1list a list of current entries from the pool 
	 */
	public final void writeToPool(HashMap par1map, ArrayList par1list) throws SirtTimeoutException, SirtCommunicationException 
	{
		// Rebuilt only from telegrams already stored or written successfully; after an early
		// return it holds just those recorded so far.
		this .entries.clear();

		final HashMap toSend =  new HashMap();

		synchronized (pool.lock) 
		{
			synchronized (pending) 
			{
				// не более одной телеграммы с флагом подтверждения
				boolean ackQueued = false;

				// Walks pending in sorted order, taking at most five distinct addresses and one
				// ack-flagged telegram: A(addr 1, ack), B(addr 1), C(addr 2, ack), D(addr 3)
				// yields A and D.
				for (int i = 0; i < pending.size() && toSend.size() < 5; i++) 
				{
					final BaseTelegram tel = (BaseTelegram) pending.get(i);
					if ((toSend.containsKey(tel.getAddress())) || (ackQueued && tel.hasAckFlag()))
					{
						continue;
					}

					ackQueued |= tel.hasAckFlag();
					toSend.put(tel.getAddress(), tel);
				}
			}
		}
		
		HashSet remainingEntries = new HashSet<>(par1list);


		for (Iterator iterator = par1map.entrySet().iterator(); iterator.hasNext(); ) 
		{
			Map.Entry entry = (Map.Entry) iterator.next();

			BaseTelegram telegram = (BaseTelegram) entry.getValue();

			if (!toSend.containsValue(telegram))
			{
				final long ep = telegram.getAddress();
				// removing entry from pool and from entries list
				if (deleteFromPool(ep)) 
				{
					remainingEntries.remove(ep);
				}

				continue;
			}

			// A selected telegram already stored stays unless repeatCount is 1: then it is
			// deleted, bumped to 2 and dropped from par1map, so the send loop writes it again.
			if (telegram.repeatCount != 1) 
			{
				continue;
			}

			long ep = telegram.getAddress();

			if (deleteFromPool(ep)) 
			{
				remainingEntries.remove(ep);
			}
			telegram.repeatCount++;

			iterator.remove();
		}

		// Reported addresses still listed and not selected are deleted, covering slots without a
		// local entry and earlier failed deletes.
		for (Long address : (HashSet<Long>) remainingEntries)
		{
			if (!toSend.containsKey(address))
			{
				deleteFromPool(address);
			}
		}


		for (Iterator iterator = toSend.values().iterator(); iterator.hasNext(); ) 
		{
			BaseTelegram telegram = (BaseTelegram) iterator.next();

			synchronized (pool.lock) 
			{
				synchronized (pending) 
				{

					if (par1map.containsValue(telegram)) 
					{
						entries.put(telegram.getAddress(), telegram);
						continue;
					}

					BroadcastTelegram broadcast = pool.writeAndWait(telegram.getBytes());

					if (broadcast.isBroadcast()) 
					{
						logWritten(telegram);
						entries.put(telegram.getAddress(), telegram);
						telegram.sentMillis = DateTimeUtils.currentTimeMillis();
					} 
					else 
					{
						byte b = broadcast.bytes[1]; // P12

						// A full pool ends the round: remaining selections are neither written nor
						// recorded; any other failure only skips this telegram.
						if ((b & 1) != 0) 
						{ // Пул переполнен

							Logger2.d("f", "the pool is full");
							return;
						}

						Logger2.d("f", "cannot write to the pool (unknown error) P12: " + b + " -- " + telegram);
					}
				}
			}
		}
	}
}
