/*
 * Reads meters through up to two SIRT receivers, specializing ReadTask. queueMeter records which
 * radio channels the queued meters use and collects WRS meters, which shouldQueue keeps out of the
 * normal queue. connect activates both receivers and detects the second one's device type, which
 * selectSirt later uses to route each meter. Where WRS meters exist, connect also starts location
 * tracking so pickNearestMeter can wake them one at a time through startWrsRead. In fast mode,
 * connect asks repeaters for telegrams. While the read runs, processBatch polls both receivers,
 * handleLogTelegram turns telegrams into PAM requests and readout updates, and flushMeters expires
 * stale wake-ups and quiet meters.
 */
package app.meters;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.norvovia.common.R;
import com.norvovia.common.enums.CommandStatus;
import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.PamType;
import com.norvovia.common.enums.Permissions;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.SemiType;
import com.norvovia.common.exception.TelegramCollectionTaskException;
import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.PamResult;
import com.norvovia.common.model.Readout;
import com.norvovia.sirt.exception.InvalidLogTelegramException;
import com.norvovia.sirt.exception.SirtCommandFailedException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtRuntimeException;
import com.norvovia.sirt.exception.SirtTimeoutException;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import app.adapter.UserPermissions;
import app.cache.TelegramCache;
import app.extract.ReadoutSender;
import app.extract.CrashlyticsHelper;
import app.extract.SirtManager;
import app.dispatch.SirtSession;
import app.format.FormatUtils;
import app.location.LocationHolder;
import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;
import app.meter.MeterAddress;
import app.meter.SirtHelper;
import app.meter.read.MeterReadHelper;
import app.meter2.Logger2;
import app.meter2.MessageFrameBuilder;
import app.meter2.WMbusDecryptor;
import app.protocol.command.EmptyCommand;
import app.protocol.command.EmptyRequest;
import app.receivers.SirtReadStatusReceiver;
import app.request.ChainedRequestBuilder;
import app.sort.MeterComparator;
import app.telegram.BasicTelegram;
import app.telegram.DeviceTelegram;
import app.telegram.FrameData;
import app.telegram.LogTelegram;
import app.telegram.LongPair;
import app.telegram.MeterData;
import app.telegram.MeterTelegram;
import app.telegram.ListTelegram;
import app.telegram.SecureTelegram;
import app.telegram.SemiTelegram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.joda.time.LocalDateTime;

public final class SirtReadTask extends ReadTask
{
   /**
    * Both senders are cast to SirtManager wherever they are used; configureSecondary and
    * processBatch dereference the second one without a null check.
    */
   public final ReadoutSender primarySirt;
   public final ReadoutSender secondarySirt;

   /**
    * Stays null until configureSecondary runs. While it is null, the equals checks in selectSirt
    * and requestRepeaterTelegrams are false, so every meter and repeater goes to the primary SIRT.
    */
   public DeviceType sirtDeviceType;
   /**
    * Set once the secondary SIRT has been activated and probed, so configureSecondary does both at
    * most once per task, even when the probe failed.
    */
   public boolean deviceTypeDetected;
   /**
    * SRF addresses that have already had their telegram or PAM request sent. handleLogTelegram
    * checks it so a meter that keeps transmitting is asked only once; startWrsRead adds its meter
    * here for the same reason.
    */
   public final HashSet<Long> requestedAddresses = new HashSet<>();
   /**
    * WRS meters that still wait for a wake-up. A meter leaves the list in flushMeters when it
    * fails to wake. The list is counted into totalMeters separately in updateProgressCount.
    */
   public final ArrayList<ExtendedMeter> wrsMeters = new ArrayList<>();
   public LocationUpdateListener locationListener;
   public HandlerThread locationThread;
   public Location lastLocation;
   /**
    * True once any queued meter uses the WRS channel. connect uses it to decide whether location
    * tracking and nearest-meter selection are needed.
    */
   public boolean wrsPending;
   public boolean fastMode;
   public boolean antennaConfigured;
   public boolean readAfterConfigSwitch;
   /**
    * Number of historical (FDR) values to keep. A value above zero also makes handleLogTelegram
    * request FDR instead of SEMI, and makes startWrsRead add a REQUEST_FDR step.
    */
   public int fdrRange;
   public boolean resetAlarms;
   public boolean resetFlow;
   public boolean autoResetHistory;
   public boolean changeKeySwitch;
   /**
    * At most one WRS meter is being woken at a time. startWrsRead does nothing while this is set,
    * and flushMeters clears it on timeout or removal.
    */
   public ExtendedMeter currentWrsMeter;
   /**
    * Multiplied with bupIntervalSeconds in flushMeters to get the age, in seconds, after which an
    * in-progress meter's cached telegram counts as stale.
    */
   public int latIntervalN;
   public int bupIntervalSeconds;
   /**
    * Compared in pickNearestMeter with a distance from Location.distanceBetween, which is in
    * metres. The default is 50 metres.
    */
   public int wrsDistance;
   /**
    * Both channel flags are passed to SirtHelper.activateSirt, so they must be filled by
    * queueMeter before connect configures the receivers.
    */
   public boolean wmbusUsed;
   public boolean rfChannelUsed;
   /**
    * Set by flushMeters when the current WRS meter drops out. Cleared at the start of
    * pickNearestMeter, so each pending request causes one selection pass.
    */
   public boolean locationSortPending;
   /**
    * Registered for connect and disconnect broadcasts in initialize and unregistered in release;
    * the two calls must stay paired.
    */
   public final SirtReadStatusReceiver statusReceiver = new SirtReadStatusReceiver(this);

   public SirtReadTask( Context context, ExtendedMeter meter, boolean newMeter )
   {
      // Every method below casts both sessions to SirtManager, so SIRT 1 and SIRT 2 must both be
      // SirtManager instances.
      super( context, SirtHelper.getSingleSirt( context ), meter, newMeter );
      // The two receivers are looked up by number, 1 and 2, independently of the single SIRT
      // handed to the base class.
      this.primarySirt = SirtHelper.getSirtByNumber( context, 1 );
      this.secondarySirt = SirtHelper.getSirtByNumber( context, 2 );
   }

   @Override
   public final void loadTimeoutSettings()
   {
      super.loadTimeoutSettings();

      // The channel flags are cleared here and rebuilt by queueMeter, which ORs in each meter's
      // channel; reloading settings therefore forgets earlier meters' channels.
      this.wrsPending = false;
      this.rfChannelUsed = false;
      this.wmbusUsed = false;

      this.readAfterConfigSwitch = AppSettings.getBoolean2( com.norvovia.read.R.string.key_read_after_configuration_switch, false );
      // Both interval settings are stored as strings, so a non-numeric stored value makes parseInt
      // throw NumberFormatException.
      this.latIntervalN = Integer.parseInt( AppSettings.getString2( R.string.key_lat_interval_N, AppSettings.getResourceString( R.string.pref_default_lat_interval_N ) ) );
      this.bupIntervalSeconds = Integer.parseInt( AppSettings.getString2( R.string.key_bup_interval, AppSettings.getResourceString( R.string.pref_default_bup ) ) );
   }

   @Override
   public final void queueMeter( ExtendedMeter meter, long offset )
   {
      super.queueMeter( meter, offset );

      // Each flag is ORed, so once a channel is seen it stays set until loadTimeoutSettings resets
      // it. WRS also counts as an RF channel, because rfChannelUsed includes wrsPending.
      this.wmbusUsed = this.wmbusUsed || meter.getAmrChannel() == Meter.AmrChannel.WMBUS;
      this.wrsPending = this.wrsPending || meter.getAmrChannel() == Meter.AmrChannel.WRS;
      this.rfChannelUsed = this.rfChannelUsed || this.wrsPending || meter.getAmrChannel() == Meter.AmrChannel.NORVOVIA_RF;

      // A meter counts as restored when it is marked MANUAL_READ but its readout has no value yet,
      // so it is read again.
      boolean restored = meter.getDisplayStatus() == ReadoutStatus.MANUAL_READ && meter.getReadout().getValue() == null;
      // A WRS meter joins the wake-up list only if it is unread, the task has already started, or
      // it is restored. Already read WRS meters queued before start are skipped.
      if( meter.getAmrChannel() == Meter.AmrChannel.WRS &&
              (meter.getDisplayStatus() == ReadoutStatus.NOT_READ || this.started || restored) )
      {
         this.wrsMeters.add( meter );

         this.indexMeter( meter );
      }
   }

   @Override
   public final void connect() throws TelegramCollectionTaskException
   {
      // Both receivers are configured before the WRS handling below, because startWrsRead and
      // pickNearestMeter route through selectSirt, which needs sirtDeviceType from
      // configureSecondary.
      super.connect();

      this.configurePrimary();
      this.configureSecondary();

      if( this.wrsPending )
      {
         // Location callbacks are delivered on this dedicated thread's looper rather than the
         // caller's. release quits the thread.
         this.locationThread = new HandlerThread( "TaskLocationThread" );
         this.locationThread.start();
         Handler handler = new Handler( this.locationThread.getLooper() );
         // The listener is registered only once per task; release removes it and sets the field
         // back to null.
         if( this.locationListener == null )
         {
            this.locationListener = new LocationUpdateListener( this, 1 );
            LocationHolder.instance.addListener( this.locationListener, handler.getLooper() );
         }

         // Only a location fix younger than two hours is used
         Location location = LocationHolder.instance.lastLocation;
         if( location != null && System.currentTimeMillis() - location.getTime() <= 7200000L )
         {
            this.lastLocation = location;
         }

         // Unread WRS meters that already have a WRS request get their PAM results cleared and are
         // broadcast, so their old request state is reset before a new wake-up.
         ArrayList changedMeters = new ArrayList();
         for( ExtendedMeter wrsMeter : this.wrsMeters )
         {
            if( wrsMeter.getAmrChannel() == Meter.AmrChannel.WRS && wrsMeter.getDisplayStatus() == ReadoutStatus.NOT_READ && wrsMeter.hasWrsRequest() )
            {
               wrsMeter.getReadout().getPamResults().clear();
               changedMeters.add( wrsMeter );
            }
         }

         this.broadcastUpdate( changedMeters );

         // With exactly one meter in the task and it being a WRS meter, it is woken at once
         // without a location. Otherwise pickNearestMeter chooses, and it does nothing until
         // lastLocation is known.
         if( this.totalMeters == 1 && this.wrsMeters.size() == 1 )
         {
            this.startWrsRead( (ExtendedMeter) this.wrsMeters.get( 0 ) );
         }
         else
         {
            this.pickNearestMeter();
         }
      }

      if( this.fastMode )
      {
         // Repeater addresses are grouped by band. Each entry is a one-element list, and equal
         // lists are equal in a HashSet, so a repeater shared by several meters is requested only
         // once. Any repeater type other than REPEATER_433 goes into the 868 group.
         HashSet repeaters433 = new HashSet();
         HashSet repeaters868 = new HashSet();
         Iterator i$ = this.pendingMeters.iterator();

         while( i$.hasNext() )
         {
            Meter meter = (Meter) i$.next();
            if( meter.getRepeater() != null )
            {
               Long address = meter.getRepeater().getAddress();
               DeviceType repeaterType = DeviceType.getDeviceTypeByAddress( MeterAddress.formatSrfAddress( address, DeviceCategory.REPEATER ) );
               if( DeviceType.REPEATER_433.equals( repeaterType ) )
               {
                  repeaters433.add( Collections.singletonList( address ) );
               }
               else
               {
                  repeaters868.add( Collections.singletonList( address ) );
               }
            }
         }

         this.requestRepeaterTelegrams( repeaters433 );
         this.requestRepeaterTelegrams( repeaters868 );
      }
   }

   /**
    * Expects a set of one-element address lists that all belong to one band, as built in connect.
    * The receiver is chosen from the first address alone, and an empty set does nothing.
    */
   public final void requestRepeaterTelegrams( HashSet addresses )
   {
      if( !addresses.isEmpty() )
      {
         DeviceType repeaterType = DeviceType.getSirtReceiverByAddress( MeterAddress.formatSrfAddress( (Long) ((List) addresses.iterator().next()).get( 0 ), DeviceCategory.REPEATER ) );
         ReadoutSender sirt;
         // A repeater whose receiver type matches the detected secondary type goes to the second
         // SIRT; all others go to the primary, just as selectSirt routes meters.
         if( repeaterType.equals( this.sirtDeviceType ) )
         {
            sirt = this.secondarySirt;
         }
         else
         {
            sirt = this.primarySirt;
         }

         // Nothing is sent if the chosen receiver is missing or disconnected; the requests for
         // that band are then dropped, not retried.
         if( sirt != null && ((app.extract.SirtManager)sirt).connection.isConnected() )
         {
            SirtManager session = (SirtManager) sirt;
            for( Object entry : addresses )
            {
               List address = (List) entry;
               String tag = SirtManager.TAG;
               Logger2.debug( tag, "requestTelegramsFromRepeater" );
               byte[] command = new byte[0]; // the RAC has no inner message (the empty case ListTelegram.hasFlag allows)
               Logger2.debug( tag, "sendRacTelegram" );
               // The repeater message carries an empty inner command, and the address list is the
               // routing path, here the single repeater address.
               ListTelegram racTelegram = MessageFrameBuilder.buildRepeaterMessage( command, address, -1 );
               SirtSession controller = session.state;
               Logger2.debug( "f", "RAC telegram added to the FEP waiting list" );
               // Each RAC telegram is put on the session's FEP waiting list before addRac is
               // called with it.
               controller.racsWaitingForFep.add( racTelegram );
               controller.addRac( racTelegram );
            }
         }
      }

   }

   public final void configurePrimary()
   {
      // The timeout is parsed even when the SIRT turns out to be disconnected, so an invalid
      // stored value throws here in every case.
      int timeout = Integer.parseInt( AppSettings.getString2( R.string.key_switch_off_timeout, AppSettings.getResourceString( R.string.pref_default_sirt_timeout ) ) );
      // Activation runs only while connected and only once. If the primary is not connected yet,
      // antennaConfigured stays false and a later connect tries again.
      if( ((app.extract.SirtManager)this.primarySirt).connection.isConnected() && !this.antennaConfigured )
      {
         int antennaUsage = Integer.parseInt( AppSettings.getString2( R.string.key_external_antenna_usage, AppSettings.getResourceString( R.string.external_antena_none_value ) ) );
         SirtHelper.activateSirt( this.context, this.primarySirt, timeout, antennaUsage, this.rfChannelUsed, this.wmbusUsed );
         this.antennaConfigured = true;
      }

   }

   public final void configureSecondary()
   {
      int timeout = Integer.parseInt( AppSettings.getString2( R.string.key_switch_off_timeout, AppSettings.getResourceString( R.string.pref_default_sirt_timeout ) ) );
      ReadoutSender sirt = this.secondarySirt;
      // Activation and device-type detection happen together and only once. A disconnected
      // secondary leaves deviceTypeDetected false, so a later connect retries both.
      if( ((app.extract.SirtManager)sirt).connection.isConnected() && !this.deviceTypeDetected )
      {
         int antennaUsage = Integer.parseInt( AppSettings.getString2( R.string.key_sirt2_external_antenna_usage, AppSettings.getResourceString( R.string.external_antena_none_value ) ) );
         SirtHelper.activateSirt( this.context, this.secondarySirt, timeout, antennaUsage, this.rfChannelUsed, this.wmbusUsed );

         DeviceType deviceType;
         try
         {
            // Any failure while reading the type byte falls back to UNKNOWN. The device is still
            // marked detected, so the probe is not repeated.
            deviceType = DeviceType.getDeviceTypeFromSirtTypeInfoByte( ((app.extract.SirtManager)sirt).readDeviceTypeByte() );
         }
         catch( Exception e )
         {
            deviceType = DeviceType.UNKNOWN;
         }

         this.sirtDeviceType = deviceType;
         this.deviceTypeDetected = true;
      }

   }

   @Override
   public final void initialize()
   {
      super.initialize();

      // Both connection broadcasts go to statusReceiver through the local broadcast manager, not
      // the system-wide one.
      IntentFilter filter = new IntentFilter();
      filter.addAction( "SirtApi.sirt_connected" );
      filter.addAction( "SirtApi.sirt_disconnected" );
      LocalBroadcastManager.getInstance( this.context ).registerReceiver( this.statusReceiver, filter );
   }

   @Override
   public final void release()
   {
      super.release();

      // The shared LocationHolder keeps sending updates while other listeners remain. Updates are
      // stopped only when this was the last listener and a fine or coarse location permission is
      // granted (a checkSelfPermission result of 0).
      if( this.locationListener != null )
      {
         LocationHolder locationHolder = LocationHolder.instance;
         locationHolder.listeners.remove( this.locationListener );
         if( locationHolder.listeners.size() == 0 &&
                 (ContextCompat.checkSelfPermission( locationHolder.application, "android.permission.ACCESS_FINE_LOCATION" ) == 0 ||
                         ContextCompat.checkSelfPermission( locationHolder.application, "android.permission.ACCESS_COARSE_LOCATION" ) == 0) )
         {
            locationHolder.locationManager.removeUpdates( locationHolder );
         }

         this.locationListener = null;
      }

      if( this.locationThread != null )
      {
         // quitSafely lets messages already due on the location looper finish before the thread
         // ends.
         this.locationThread.quitSafely();
         this.locationThread = null;
      }

      LocalBroadcastManager.getInstance( this.context ).unregisterReceiver( this.statusReceiver );
   }

   @Override
   public final void onStarted()
   {
      // Fast mode applies only to a current read: a reading date (a historical log read) always
      // turns it off, whatever the switch says.
      this.fastMode = this.readingDate == null && AppSettings.getBoolean2( com.norvovia.read.R.string.key_fast_mode_switch, true );
      // The FDR range defaults to "0", which means no FDR requests; any positive value is both the
      // request flag and the number of values kept.
      this.fdrRange = Integer.parseInt( AppSettings.getString2( com.norvovia.read.R.string.key_fdr_range, "0" ) );
      this.resetAlarms = AppSettings.getBoolean2( com.norvovia.read.R.string.key_reset_alarms_switch, false );
      this.resetFlow = AppSettings.getBoolean2( com.norvovia.read.R.string.key_reset_flow_switch, false );
      this.autoResetHistory = AppSettings.getBoolean2( com.norvovia.read.R.string.key_autoreset_switch, false );
      this.changeKeySwitch = AppSettings.getBoolean2(com.norvovia.read.R.string.key_change_encryption_key_switch, false );
      HybridPreferenceDataStore dataStore = AppSettings.getPreferences();
      String distanceKey = AppSettings.getResourceString( com.norvovia.read.R.string.key_wrs_distance );
      // The WRS distance is read as an int from the store that owns the key, with 50 when it is
      // missing.
      this.wrsDistance = dataStore.prefsFor( distanceKey ).getInt( distanceKey, 50 );
   }

   @Override
   public final void updateProgressCount()
   {
      super.updateProgressCount();
      // shouldQueue refuses WRS meters, so they are counted here on top of the base total.
      this.totalMeters += this.wrsMeters.size();
   }

   @Override
   public final void finishRead()
   {
      super.finishRead();
      // WRS meters are reset the same way as the base class's meters when the read ends.
      ReadTask.resetInProgress( this.wrsMeters );
   }

   @Override
   public final void flushMeters( ArrayList meters ) throws SirtCommunicationException
   {
      // A WRS meter that did not wake up within 15 seconds is given up
      if( this.currentWrsMeter != null && System.currentTimeMillis() - this.currentWrsMeter.lastSentTime > 15000L )
      {
         // Only a meter still waiting on its WRS_REQUEST step is failed. The pending PAM is marked
         // FAIL_TO_WAKEUP and the status saved by startWrsRead is restored. The meter is then
         // passed on for flushing and dropped from the address map and the WRS list.
         if( this.currentWrsMeter.currentPamType() == PamType.WRS_REQUEST )
         {
            this.currentWrsMeter.getReadout().getPamResults().get( this.currentWrsMeter.findPendingPamIndex() ).setStatus( PamStatus.FAIL_TO_WAKEUP );
            if( this.currentWrsMeter.getReadout().isInProgress() )
            {
               this.currentWrsMeter.getReadout().setReadoutStatus( this.currentWrsMeter.previousStatus );
            }

            this.currentWrsMeter.semiRequested = false;
            meters.add( this.currentWrsMeter );
            this.meterBySrfAddress.remove( this.currentWrsMeter.getSrfAddress() );
            this.wrsMeters.remove( this.currentWrsMeter );
            this.broadcastUpdate( Collections.singletonList( this.currentWrsMeter ) );
         }

         // The current slot is freed even when the meter had moved past its wake-up step, and the
         // next nearest meter is tried at once.
         this.currentWrsMeter = null;
         this.pickNearestMeter();
      }

      // The cutoff is in milliseconds. For example, latIntervalN 4 and bupIntervalSeconds 15 give
      // 4 * 15 * 1000 = 60000, so telegrams older than 60 s count as timed out. The long cast on
      // the first factor keeps the product in long arithmetic.
      long timeout = System.currentTimeMillis() - (long) this.latIntervalN * this.bupIntervalSeconds * 1000;
      ArrayList timeoutMeters = new ArrayList();
      Iterator i$ = this.pendingMeters.iterator();

      while( i$.hasNext() )
      {
         ExtendedMeter pendingMeter = (ExtendedMeter) i$.next();
         // Only in-progress meters are checked. The latest cached telegram for the address is
         // copied while the cache is locked, so the timestamp test runs on a snapshot outside the
         // lock.
         if( pendingMeter.getReadout().getReadoutStatus() == ReadoutStatus.IN_PROGRESS )
         {
            SirtManager session = (SirtManager) this.selectSirt( pendingMeter );
            FrameData data = null;
            if( session.connection.isConnected() )
            {
               Long srfAddress = pendingMeter.getSrfAddress();
               session.checkConnected();
               TelegramCache cache = session.state.telegramSink;
               synchronized( cache )
               {
                  if( cache.entriesKind1 == null )
                  {
                     // The cache map must be set up by the session before a read runs; a missing
                     // map is treated as a runtime error, not as an empty cache.
                     throw new SirtRuntimeException( "desired hash map is not initialized" );
                  }

                  MeterData cached = (MeterData) cache.entriesKind1.get( srfAddress );
                  if( cached instanceof MeterTelegram )
                  {
                     data = new MeterTelegram( (MeterTelegram) cached );
                  }
                  else if( cached instanceof WMbusTelegram )
                  {
                     data = new WMbusTelegram( (WMbusTelegram) cached );
                  }
               }
            }

            // A meter is reported as timed out once per stall: clearing inProgress stops the same
            // telegram from matching again until a new one sets the flag back.
            if( data != null && data.timestamp < timeout && pendingMeter.inProgress )
            {
               pendingMeter.inProgress = false;
               timeoutMeters.add( pendingMeter );
            }
         }
      }

      if( !timeoutMeters.isEmpty() )
      {
         this.broadcastUpdate( timeoutMeters );
      }

      // The base class may add more meters to the list; every flushed meter, including a WRS meter
      // failed above, is then removed from pendingMeters.
      super.flushMeters( meters );
      if( !meters.isEmpty() )
      {
         this.pendingMeters.removeAll( meters );
      }

      // If the current WRS meter is no longer in wrsMeters, the slot is freed and a new
      // nearest-meter pass is requested just below.
      if( this.currentWrsMeter != null && !this.wrsMeters.contains( this.currentWrsMeter ) )
      {
         this.currentWrsMeter = null;
         this.locationSortPending = true;
      }

      if( this.locationSortPending )
      {
         this.pickNearestMeter();
      }
   }

   @Override
   public final boolean processBatch( ArrayList received ) throws SirtCommunicationException
   {
      SirtManager primary = (SirtManager) this.primarySirt;
      FrameData frame1 = null;
      if( primary.connection.isConnected() )
      {
         // Each call takes at most one frame per receiver. Frames from addresses this task doesn't
         // hold are dropped.
         frame1 = primary.pollResponse();
         if( frame1 != null && this.hasMeter( frame1.getIdentifier() ) )
         {
            received.add( frame1 );
         }
      }

      SirtManager secondary = (SirtManager) this.secondarySirt;
      FrameData frame2 = null;
      if( secondary.connection.isConnected() )
      {
         frame2 = secondary.pollResponse();
         if( frame2 != null && this.hasMeter( frame2.getIdentifier() ) )
         {
            received.add( frame2 );
         }
      }

      // The result is true when either receiver delivered a frame, even one that was dropped, so
      // the caller can tell that data was still arriving.
      return frame1 != null || frame2 != null;
   }

   /**
    * WRS and MANUAL meters are never queued here. Before start, an already read meter is queued
    * only outside fast mode, only on NORVOVIA_RF, and only if it has no SEMI or has a PAM still
    * NOT_COMPLETED.
    */
   @Override
   public final boolean shouldQueue( ExtendedMeter meter )
   {
      Meter.AmrChannel amrChannel = meter.getAmrChannel();
      if( amrChannel != Meter.AmrChannel.WRS && amrChannel != Meter.AmrChannel.MANUAL )
      {
         // Restored means an RF or wM-Bus meter marked MANUAL_READ whose readout has no value yet.
         boolean restored = meter.getDisplayStatus() == ReadoutStatus.MANUAL_READ &&
                 (amrChannel == Meter.AmrChannel.NORVOVIA_RF || amrChannel == Meter.AmrChannel.WMBUS) &&
                 meter.getReadout().getValue() == null;
         // Before the task starts, a meter counts as already handled unless it is an unread RF or
         // wM-Bus meter, is in progress, or is restored. After start, every non-WRS, non-manual
         // meter is queued.
         if( !this.started && (meter.getDisplayStatus() != ReadoutStatus.NOT_READ ||
                 amrChannel != Meter.AmrChannel.NORVOVIA_RF && amrChannel != Meter.AmrChannel.WMBUS) &&
                 meter.getDisplayStatus() != ReadoutStatus.IN_PROGRESS && !restored )
         {
            if( this.fastMode || amrChannel != Meter.AmrChannel.NORVOVIA_RF )
            {
               return false;
            }

            if( meter.hasSemi() )
            {
               boolean hasPendingRequest = false;

               // For example, an already read RF meter with a SEMI and one NOT_COMPLETED PAM is
               // queued with acceptNew false. Later telegrams then don't overwrite its readout
               // unless handleLogTelegram's other conditions allow it.
               for( PamResult result : meter.getReadout().getPamResults() )
               {
                  if( result.getStatus() == PamStatus.NOT_COMPLETED )
                  {
                     meter.acceptNew = false;
                     hasPendingRequest = true;
                  }
               }

               return hasPendingRequest;
            }
         }

         return true;
      }

      return false;
   }

   @Override
   public final boolean handleLogTelegram( DeviceTelegram telegram, ExtendedMeter meter ) throws InvalidLogTelegramException, SirtCommunicationException
   {
      // Only meter data is decrypted with the meter's keys; any other telegram leaves meterData
      // null, so it can reach only the first-contact branch.
      MeterData meterData = telegram instanceof MeterData ? (MeterData) ReadTask.decryptWithKeys( telegram, meter ) : null;
      // Outside fast mode, plain meter telegrams are first contact: they trigger the request setup
      // below and always return false. SEMI and wM-Bus telegrams, and every telegram in fast mode,
      // go to the result branch.
      if( !this.fastMode && !(meterData instanceof SemiTelegram) && !(meterData instanceof WMbusTelegram) )
      {
         // A signal strength above 0.1 is the threshold this method uses for a meter that is
         // reachable now.
         meter.inProgress = telegram.getSignalStrength() > 0.1;
         if( meterData instanceof MeterTelegram )
         {
            MeterTelegram meterTelegram = (MeterTelegram) meterData;
            if( meter.getAmrChannel() != Meter.AmrChannel.WRS )
            {
               // The progress value is the low four bits of the CI field, unless the control field
               // code is 2, which gives 0. For example, CI 0x37 gives 0x37 & 15 = 7.
               int progress = !(2 == FormatUtils.fromCode( meterTelegram.getControlField() )) ? meterTelegram.getCiField() & 15 : 0;
               Intent intent = new Intent( "ReadTask.PROGRESS_UPDATE" );
               intent.putExtra( "ReadTask.PROGRESS_UPDATE_EXTRA", progress );
               this.broadcastIntent( intent );
            }
         }

         // A BasicTelegram is accepted at any signal strength, and hasRepeater records that kind
         // of contact. Other telegrams need a signal above 0.1.
         if( telegram instanceof BasicTelegram || telegram.getSignalStrength() > 0.1 )
         {
            if( !this.requestedAddresses.contains( meter.getSrfAddress() ) )
            {
               this.requestedAddresses.add( meter.getSrfAddress() );
               meter.semiRequested = true;
               meter.hasRepeater = telegram instanceof BasicTelegram;
               if( meter.getDisplayStatus() == ReadoutStatus.NOT_READ )
               {
                  meter.getReadout().setReadoutStatus( ReadoutStatus.IN_PROGRESS );
               }

               int fdrRange = this.fdrRange;
               boolean resetAlarms = this.resetAlarms;
               boolean resetFlow = this.resetFlow;
               boolean autoResetHistory = this.autoResetHistory;
               boolean changeKeys = this.changeKeySwitch;
               // wM-Bus meters get no PAM list here; they still go through processPam and the
               // broadcast below.
               if( meter.getAmrChannel() != Meter.AmrChannel.WMBUS )
               {

                  boolean changeKeys2 = changeKeys && meter.hasNewEncryptionKey();

                  ArrayList<PamResult> pamResults = new ArrayList<>();
                  // Each read starts with exactly one of FDR or SEMI: with fdrRange 10 the first
                  // step is REQUEST_FDR, with 0 it is REQUEST_SEMI.
                  if( fdrRange > 0 )
                  {
                     pamResults.add( new PamResult( PamType.REQUEST_FDR, PamStatus.NOT_COMPLETED ) );
                  }
                  else
                  {
                     pamResults.add( new PamResult( PamType.REQUEST_SEMI, PamStatus.NOT_COMPLETED ) );
                  }

                  if( this.readingDate != null && this.readingDate > 0L )
                  {
                     pamResults.add( new PamResult( PamType.REQUEST_LOGS, PamStatus.NOT_COMPLETED ) );
                  }

                  if( resetAlarms )
                  {
                     // Both reset switches on give the single combined PAM RESET_FLOW_AND_ALARMS;
                     // flow alone gives RESET_FLOW.
                     pamResults.add( new PamResult( resetFlow ? PamType.RESET_FLOW_AND_ALARMS : PamType.RESET_ALARMS, PamStatus.NOT_COMPLETED ) );
                  }
                  else if( resetFlow )
                  {
                     pamResults.add( new PamResult( PamType.RESET_FLOW, PamStatus.NOT_COMPLETED ) );
                  }

                  // The reset-day and key-change steps are added only for users holding
                  // CAN_CHANGE_KEY. The key change also needs the meter to have a new encryption
                  // key.
                  if( ((List) UserPermissions.getInstance().permissions).contains( Permissions.CAN_CHANGE_KEY ) )
                  {
                     if( autoResetHistory )
                     {
                        pamResults.add( new PamResult( PamType.CHANGE_RESET_DAY, PamStatus.NOT_COMPLETED ) );
                     }

                     if( changeKeys2 )
                     {
                        pamResults.add( new PamResult( PamType.CHANGE_SRF_KEY, PamStatus.NOT_COMPLETED ) );
                     }
                  }

                  // Requests already on the readout are not added twice; unfinished ones are reset
                  ArrayList alreadyRequestedPams = new ArrayList();
                  Readout readout = meter.getReadout();
                  // Duplicates are filtered only when the last command did not succeed; after a
                  // success the new list is appended in full. Inside the loops, every existing PAM
                  // that is neither SUCCESS nor NOT_COMPLETED is set back to NOT_COMPLETED,
                  // whatever its type.
                  if( readout.getCommandStatus() != CommandStatus.SUCCESS )
                  {
                     for( PamResult requestPam : pamResults )
                     {
                        for( PamResult existingPam : readout.getPamResults() )
                        {
                           if( existingPam.getType() == requestPam.getType() )
                           {
                              alreadyRequestedPams.add( requestPam );
                           }

                           if( existingPam.getStatus() != PamStatus.SUCCESS && existingPam.getStatus() != PamStatus.NOT_COMPLETED )
                           {
                              existingPam.setStatus( PamStatus.NOT_COMPLETED );
                           }
                        }
                     }

                     // For example, existing [REQUEST_SEMI failed] and requested [REQUEST_SEMI,
                     // RESET_ALARMS] leave REQUEST_SEMI reset to NOT_COMPLETED and append only
                     // RESET_ALARMS.
                     pamResults.removeAll( alreadyRequestedPams );
                  }

                  readout.getPamResults().addAll( pamResults );
               }

               ReadoutSender sirt = this.selectSirt( meter );
               if( ((app.extract.SirtManager)sirt).connection.isConnected() )
               {
                  // processPam sends the steps only while the meter's receiver is connected. The
                  // readout is still broadcast and started in the database either way, so a
                  // disconnected meter shows as in progress.
                  MeterReadHelper.processPam( sirt, meter );
               }

               this.broadcastUpdate( Collections.singletonList( meter ) );
               this.database.startReadouts( meter.getSiteId() );
               // Locale.US keeps the number formatting of the log line the same on every device
               // locale.
               String message = String.format( Locale.US, "request telegrams %s (%d) - fdrs=%d, alarms=%s, flows=%s, hist-limit=%s, keys=%s", MeterAddress.formatSrfAddress( meter.getSrfAddress(), DeviceCategory.METER ), meter.getReadout().getPamResults().size(), fdrRange, resetAlarms, resetFlow, autoResetHistory, changeKeys );
               CrashlyticsHelper logger = ((app.extract.SirtManager)this.selectSirt( meter )).state.logger;
               if( logger != null )
               {
                  logger.writeLog( "log: " + message );
                  return false;
               }
            }

            return false;
         }
         else
         {
            return false;
         }
      }
      else
      {
         // Cached log telegrams are looked at only when FDR values or a reading date are wanted
         // and the meter data's decrypted flag is false. Throughout this method, a true decrypted
         // flag is handled as a failed step.
         if( meterData != null && !((DeviceTelegram) meterData).decrypted && (this.fdrRange != 0 || this.readingDate != null) )
         {
            LogTelegram log = null;
            SirtManager session = (SirtManager) this.selectSirt( meter );
            if( session.connection.isConnected() )
            {
               Long srfAddr = meter.getSrfAddress();
               session.checkConnected();
               TelegramCache cache = session.state.telegramSink;
               synchronized( cache )
               {
                  // Log telegrams are copied out of the session cache under its lock, just as
                  // meter telegrams are in flushMeters.
                  HashMap logTelegrams = cache.entriesKind3;
                  if( logTelegrams == null )
                  {
                     throw new SirtRuntimeException( "desired hash map is not initialized" );
                  }

                  LogTelegram cached = (LogTelegram) logTelegrams.get( srfAddr );
                  if( cached != null )
                  {
                     log = new LogTelegram( cached );
                  }
               }
            }

            if( log != null )
            {
               log = (LogTelegram) ReadTask.decryptWithKeys( log, meter );
               if( log != null && !log.decrypted )
               {
                  // A zero short at offset 16 selects the FDR list: the first fdrRange parsed
                  // values are kept. For example, fdrRange 3 with ten parsed values keeps three.
                  // Any other value selects the single reading-day log value.
                  if( (log.buffer.getShort( 16 ) & 0xffff) == 0 )
                  {
                     ArrayList readoutHistory = new ArrayList();
                     if( !log.decrypted )
                     {
                        SemiType semiType = meter.hasSemi() ? meter.getSemiReadout().getSemiType() : SemiType.UNKNOWN;
                        Iterator i$ = log.parseValues( semiType ).iterator();

                        for( int index = 0; i$.hasNext() && index < this.fdrRange; ++index )
                        {
                           LongPair dto = (LongPair) i$.next();
                           readoutHistory.add( new HistoricalReadoutValue( dto.first, dto.second ) );
                        }
                     }

                     MeterReadHelper.mergeFdrReadout( meter, readoutHistory );
                  }
                  else
                  {
                     HistoricalReadoutValue logValue = null;

                     if( !log.decrypted )
                     {
                        // The reading day runs from 00:00:00.000 to 23:59:59.999 of the local
                        // date-time built from meter.elapsed. Entries with a null timestamp count
                        // as 0 and so fall outside it.
                        long startOfDayUtc = (new LocalDateTime( meter.elapsed )).withTime( 0, 0, 0, 0 ).toDate().getTime();
                        long endOfDayUtc = (new LocalDateTime( meter.elapsed )).withTime( 23, 59, 59, 999 ).toDate().getTime();

                        // Keep the latest log value of the reading day
                        for( Iterator i$ = log.parseValues( meter.hasSemi() ? meter.getSemiReadout().getSemiType() : SemiType.UNKNOWN ).iterator(); i$.hasNext(); )
                        {
                           LongPair pair = (LongPair) i$.next();
                           long timestamp = pair.first != null ? pair.first : 0L;
                           if( timestamp >= startOfDayUtc && timestamp <= endOfDayUtc && (logValue == null || logValue.getTimestamp() < timestamp) )
                           {
                              logValue = new HistoricalReadoutValue( HistoricalReadoutValue.Type.LOG, pair.first, pair.second );
                           }
                        }
                     }

                     if( logValue != null )
                     {
                        MeterReadHelper.mergeFdrReadout( meter, Collections.singletonList( logValue ) );
                     }
                     else
                     {
                        // No log value on the reading day fails the current PAM with
                        // FAIL_LOG_NOT_AVAILABLE, not with a general error.
                        meter.getCurrentPamResult().setStatus( PamStatus.FAIL_LOG_NOT_AVAILABLE );
                     }
                  }
               }
            }
         }

         // The telegram is used when its decrypted flag is false, or when the signal is above 0.1
         // despite the flag. Each use with the flag set counts pamIndex up; at 3 or more the SEMI
         // path below fails with FAIL_ENCRYPTION.
         if( meterData != null && (!((DeviceTelegram) meterData).decrypted || ((DeviceTelegram) meterData).getSignalStrength() > 0.1) )
         {
            if( ((DeviceTelegram) meterData).decrypted )
            {
               ++meter.pamIndex;
            }

            // The earlier inProgress value decides the broadcast at the end, so an incomplete
            // meter is broadcast only when it becomes active again.
            boolean previousInProgress = meter.inProgress;
            meter.inProgress = true;
            // The telegram's values are applied when the meter has no PAMs or no SEMI yet, accepts
            // new data, or the read-after-configuration switch is on. Otherwise values already
            // read are kept.
            if( meter.getReadout().getPamResults().isEmpty() || meter.getSemiReadout() == null || meter.acceptNew || this.readAfterConfigSwitch )
            {
               MeterReadHelper.applyTelegram( meter, meterData, this.routeId );
            }

            if( meterData instanceof SemiTelegram )
            {
               SemiTelegram semi = (SemiTelegram) meterData;
               PamType currentPamType = meter.currentPamType();
               PamResult currentPam = meter.getCurrentPamResult();
               if( !((DeviceTelegram) meterData).decrypted )
               {
                  // The status of the current PAM step is taken from byte 19 of the SEMI telegram.
                  PamStatus currentStatus = PamStatus.parseValue( semi.bytes[19] );
                  // The step is sent again, and the meter marked inactive, when the current step
                  // is not REQUEST_SEMI, the meter is active, and either the step did not succeed
                  // or an FDR/log step has no FDR data yet. Otherwise the step is finished below.
                  if( currentPamType != PamType.REQUEST_SEMI && meter.active && (currentStatus != PamStatus.SUCCESS ||
                          (currentPamType == PamType.REQUEST_FDR || currentPamType == PamType.REQUEST_LOGS) && meter.getFdrReadout() == null) )
                  {
                     ReadoutSender sirt = this.selectSirt( meter );
                     if( ((app.extract.SirtManager)sirt).connection.isConnected() )
                     {
                        MeterReadHelper.processPam( sirt, meter );
                        meter.active = false;
                     }
                  }
                  else
                  {
                     // An FDR or log step is only successful with data: no FDR readout gives a
                     // not-received failure, and an empty one gives a not-available failure.
                     if( currentPamType == PamType.REQUEST_FDR || currentPamType == PamType.REQUEST_LOGS )
                     {
                        if( meter.getFdrReadout() == null )
                        {
                           currentStatus = currentPamType == PamType.REQUEST_FDR ? PamStatus.FAIL_FDR_NOT_RECEIVED : PamStatus.FAIL_LOG_NOT_RECEIVED;
                        }
                        else if( meter.getFdrReadout().isEmpty() )
                        {
                           currentStatus = currentPamType == PamType.REQUEST_FDR ? PamStatus.FAIL_FDR_NOT_AVAILABLE : PamStatus.FAIL_LOG_NOT_AVAILABLE;
                        }
                     }

                     currentPam.setStatus( currentStatus );
                     // Once no PAM step is left and the meter is still in progress, the final
                     // readout status is derived from the payload.
                     if( meter.currentPamType() == null && meter.getDisplayStatus() == ReadoutStatus.IN_PROGRESS )
                     {
                        MeterReadHelper.setReadoutStatusFromPayload( meter.getReadout() );
                     }

                     // A secure telegram cached under the same identifier carries version data. It
                     // is copied under the cache lock and decrypted with the meter's keys.
                     long identifier = ((FrameData) meterData).getIdentifier();
                     SirtManager session = (SirtManager) this.selectSirt( meter );
                     session.checkConnected();
                     TelegramCache cache = session.state.telegramSink;
                     SecureTelegram cachedSecureTelegram;
                     synchronized( cache )
                     {
                        HashMap secureTelegrams = cache.entriesKind6;
                        SecureTelegram cached = secureTelegrams != null ? (SecureTelegram) secureTelegrams.get( identifier ) : null;
                        cachedSecureTelegram = cached != null ? new SecureTelegram( cached ) : null;
                     }

                     if( cachedSecureTelegram != null )
                     {
                        SecureTelegram secureTelegram = (SecureTelegram) WMbusDecryptor.decryptTelegram( cachedSecureTelegram, meter.getEncryptionKeys() );
                        if( secureTelegram != null && !secureTelegram.decrypted )
                        {
                           Readout readout = meter.getReadout();

                           // Meter types 10 and 12 carry their versions in a different layout
                           int meterType = secureTelegram.buffer.get( 15 ) & 255;
                           // For meter types other than 10 and 12, the firmware version is byte 17
                           // shifted up by 16 bits ORed with the short at 18. For example, byte
                           // 0x01 with short 0x0203 gives 0x010203 = 66051. Types 10 and 12 use
                           // the short alone.
                           int versionData = meterType != 10 && meterType != 12 ? (secureTelegram.buffer.get( 17 ) & 255) << 16 | secureTelegram.buffer.getShort( 18 ) & 0xffff : secureTelegram.buffer.getShort( 18 ) & 0xffff;
                           readout.setFirmwareVersion( versionData );

                           meterType = secureTelegram.buffer.get( 15 ) & 255;
                           // The radio firmware version is byte 16, or the short at 16 for types
                           // 10 and 12. The hardware version is always byte 20.
                           versionData = meterType != 10 && meterType != 12 ? secureTelegram.buffer.get( 16 ) & 255 : secureTelegram.buffer.getShort( 16 ) & 0xffff;
                           readout.setRadioFirmwareVersion( versionData );

                           versionData = secureTelegram.buffer.get( 20 ) & 255;
                           readout.setHardwareVersion( versionData );
                        }
                     }

                     // The readout is saved before the next PAM step is sent, so a finished step
                     // is stored even if sending the next one fails.
                     this.database.saveReadouts( this.routeId, new ArrayList( Collections.singletonList( meter ) ), false );
                     ReadoutSender sirt = this.selectSirt( meter );
                     if( ((app.extract.SirtManager)sirt).connection.isConnected() )
                     {
                        MeterReadHelper.processPam( sirt, meter );
                     }
                  }
               }
               else if( meter.pamIndex < 3 )
               {
                  ReadoutSender sirt = this.selectSirt( meter );
                  if( ((app.extract.SirtManager)sirt).connection.isConnected() )
                  {
                     MeterReadHelper.processPam( sirt, meter );
                     meter.active = false;
                  }
               }
               else
               {
                  currentPam.setStatus( PamStatus.FAIL_ENCRYPTION );
                  meter.semiRequested = false;
               }
            }

            if( !meter.isComplete() && !previousInProgress )
            {
               this.broadcastUpdate( Collections.singletonList( meter ) );
            }

            // The result is true only when all of the meter's work is complete; every earlier
            // return reports false.
            return meter.isComplete();
         }
         else
         {
            return false;
         }
      }
   }

   @Override
   public final void deactivateSirt() throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException
   {
      // Each connected receiver is deactivated in turn. An exception from the primary skips the
      // secondary's deactivation.
      if( ((app.extract.SirtManager)this.primarySirt).connection.isConnected() )
      {
         ((app.extract.SirtManager)this.primarySirt).deactivate();
      }

      if( ((app.extract.SirtManager)this.secondarySirt).connection.isConnected() )
      {
         ((app.extract.SirtManager)this.secondarySirt).deactivate();
      }

   }

   /**
    * Starts one WRS wake-up. The call is ignored while another WRS meter is current, when the
    * meter's receiver is disconnected, or when the meter is not on the WRS channel.
    */
   public final void startWrsRead( ExtendedMeter meter )
   {
      if( this.currentWrsMeter == null )
      {
         ReadoutSender sirt = this.selectSirt( meter );
         if( ((app.extract.SirtManager)sirt).connection.isConnected() )
         {
            int timeout = this.fdrRange;
            if( meter.getAmrChannel() == Meter.AmrChannel.WRS )
            {
               List<PamResult> results = meter.getReadout().getPamResults();
               // The PAM list is always WRS_REQUEST first, then REQUEST_FDR when fdrRange is
               // positive. An existing list has its first step reset and gains or resets its
               // second step. For example, a one-entry list with fdrRange 5 grows to two and its
               // new step is reset again.
               if( results.isEmpty() )
               {
                  results.add( new PamResult( PamType.WRS_REQUEST, PamStatus.NOT_COMPLETED ) );
                  if( timeout > 0 )
                  {
                     results.add( new PamResult( PamType.REQUEST_FDR, PamStatus.NOT_COMPLETED ) );
                  }
               }
               else
               {
                  results.get( 0 ).setStatus( PamStatus.NOT_COMPLETED );
                  if( results.size() == 1 && timeout > 0 )
                  {
                     results.add( new PamResult( PamType.REQUEST_FDR, PamStatus.NOT_COMPLETED ) );
                  }

                  if( results.size() == 2 && timeout > 0 )
                  {
                     results.get( 1 ).setStatus( PamStatus.NOT_COMPLETED );
                  }
               }

               // With FDR wanted, the FDR request itself wakes the meter. Otherwise an empty
               // request with enabled set is sent to the meter's address, and the meter is marked
               // inactive.
               if( timeout > 0 )
               {
                  MeterReadHelper.requestFdrReading( sirt, meter );
               }
               else
               {
                  ChainedRequestBuilder builder = new EmptyRequest();
                  builder.srfAddress = meter.getSrfAddress();
                  ((EmptyRequest) builder.builder).enabled = true;
                  List commands = Collections.singletonList( (EmptyCommand) builder.build() );
                  ((app.extract.SirtManager)sirt).dispatchTelegrams( commands );
                  meter.active = false;
               }

               // The status is saved before it is set to IN_PROGRESS so that flushMeters can
               // restore it on a wake-up failure. lastSentTime starts the 15 second wake-up limit.
               meter.previousStatus = meter.getReadout().getReadoutStatus();
               meter.inProgress = true;
               meter.acceptNew = true;
               meter.lastSentTime = System.currentTimeMillis();
               meter.semiRequested = true;
               meter.getReadout().setReadoutStatus( ReadoutStatus.IN_PROGRESS );
               this.currentWrsMeter = meter;
               // Recording the address keeps handleLogTelegram from sending a second set of
               // requests when the woken meter answers.
               this.requestedAddresses.add( meter.getSrfAddress() );
               this.broadcastUpdate( Collections.singletonList( meter ) );
               this.database.startReadouts( meter.getSiteId() );
            }

         }
      }
   }

   // Meters whose receiver type matches the second SIRT are read through it
   public final ReadoutSender selectSirt( ExtendedMeter meter )
   {
      // A null sirtDeviceType never equals a receiver type, so before detection every meter is
      // routed to the primary SIRT.
      return DeviceType.getSirtReceiverByAddress( MeterAddress.formatSrfAddress( meter.getSrfAddress(), DeviceCategory.METER ) ).equals( this.sirtDeviceType ) ? this.secondarySirt : this.primarySirt;
   }

   // Starts the nearest WRS meter if it lies within the configured distance
   public final void pickNearestMeter()
   {
      // The flag is cleared first, so a pass that starts nothing still satisfies the pending
      // request.
      this.locationSortPending = false;
      if( this.currentWrsMeter == null && this.lastLocation != null && !this.wrsMeters.isEmpty() )
      {
         float[] results = new float[1];
         Iterator i$ = this.wrsMeters.iterator();

         while( i$.hasNext() )
         {
            ExtendedMeter wrsMeter = (ExtendedMeter) i$.next();
            // Distances are refreshed only for meters without a SEMI or WRS request that have
            // coordinates. The progress field holds the distance in metres; other meters keep
            // their earlier progress value.
            if( !wrsMeter.hasSemi() && !wrsMeter.hasWrsRequest() && wrsMeter.getLatitude() != null && wrsMeter.getLongitude() != null )
            {
               Location.distanceBetween( this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), wrsMeter.getLatitude(), wrsMeter.getLongitude(), results );
               wrsMeter.progress = results[0];
            }
         }

         // The sort runs on a copy, so the order of wrsMeters is left unchanged.
         ArrayList sorted = new ArrayList( this.wrsMeters );
         Collections.sort( sorted, new MeterComparator( 10 ) );
         ExtendedMeter nearestMeter = (ExtendedMeter) sorted.get( 0 );
         // Only the first meter after sorting is considered. For example, with wrsDistance 50, a
         // distance of 42.0 starts the read and 60.0 starts nothing until the next pass.
         if( nearestMeter.progress <= this.wrsDistance )
         {
            this.startWrsRead( nearestMeter );
         }
      }

   }
}
