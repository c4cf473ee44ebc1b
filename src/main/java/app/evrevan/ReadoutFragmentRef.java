package app.evrevan;

import app.meter2.Y3_2;

/**
 * Only holds the owning readout fragment.
 */
public final class ReadoutFragmentRef extends Y3_2
{
    public final EvreVanFragment owner;

    public ReadoutFragmentRef(EvreVanFragment owner)
    {
        this.owner = owner;
    }
}
