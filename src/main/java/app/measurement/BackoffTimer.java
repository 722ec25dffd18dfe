/*
 * Computes an exponential retry deadline from the base and maximum delays in Config. The base
 * doubles once for each attempt beyond the first, is capped at the maximum, and is added to the
 * current wall-clock time.
 */
package app.measurement;

import util.BundleValidator;

public final class BackoffTimer
{
    public final MeasurementHost host;
    public int attempts;
    public long nextRunTime;

    public BackoffTimer(MeasurementHost measurementhost)
    {
        host = measurementhost;
        attempts = 1;
        nextRunTime = computeNextTime();
    }

    public final long computeNextTime()
    {
        MeasurementHost measurementhost = host;
        BundleValidator.check(measurementhost);
        long l = (Long)Config.backoffBaseMillis.get(null);
        long l1 = (Long)Config.backoffMaxMillis.get(null);
        // doubles the delay for each further attempt until it reaches the maximum
        for (int i = 1; i < attempts; i++)
        {
            l = l + l;
            if (l >= l1)
            {
                break;
            }
        }

        measurementhost.getClock();
        long l2 = System.currentTimeMillis();
        // Example: base 500, max 3000, attempts 4 gives 1000, 2000, then 4000; the loop stops and
        // the delay is capped to 3000.
        l1 = Math.min(l, l1);
        return l1 + l2;
    }
}
