/*
 * Declares a check that accepts or rejects a WorkSpec, and a lookup that resolves a digest
 * algorithm to a Resolution.
 */
package app.dispatch2;

import app.util3.WorkSpec;
import app.work.DigestAlgorithm;
import stream.Resolution;

public interface Gate {

    public boolean accepts(WorkSpec workSpec);

    public boolean rejects(WorkSpec workSpec);

    public Resolution resolve(DigestAlgorithm digest);
}
