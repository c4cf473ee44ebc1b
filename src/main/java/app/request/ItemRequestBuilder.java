/*
 * Adds start index, telegram count and requested item to a chained command. validate, called first
 * in build, throws for the first of these still null, checked in that order. applyTo casts the
 * command to ScheduleCommand, so createTarget must return one or build fails with
 * ClassCastException.
 */
package app.request;

import alarm.DataRecordField;

import app.protocol.command.Command;
import app.protocol.command.ScheduleCommand;

import com.norvovia.sirt.pam.exception.MissingParameterException;

public abstract class ItemRequestBuilder extends ChainedRequestBuilder {

    public DataRecordField requestedItem;
    public Integer startIndex;
    public Integer telegramCount;
    
    public final ItemRequestBuilder typedSelf = (ItemRequestBuilder) createBuilder();
    
    @Override
    public final void validate() {
        if (startIndex == null) {
            throw new MissingParameterException("missing start index");
        }
        
        if (telegramCount == null) {
            throw new MissingParameterException("missing number of telegrams");
        }
        
        if (requestedItem == null) {
            throw new MissingParameterException("missing requested item");
        }
    }

    @Override
    public final void applyTo(final Command command) {
        final ScheduleCommand scheduleCommand = (ScheduleCommand)command;
        scheduleCommand.startIndex = this.startIndex;
        scheduleCommand.telegramCount = this.telegramCount;
        scheduleCommand.requestedItem = this.requestedItem;
    }
}
