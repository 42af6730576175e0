package app.batch;

import android.content.Intent;

/**
 * A batch of jump data (JSON, a uri, ...) that writes itself into a jump ({@link DataFactory}) or
 * straight into an Intent.
 */
public interface Batch {

    /** Writes every value of the batch into the jump through its typed setters. */
    void mappingToDataFactory(DataFactory dataFactory);

    /** Writes every value of the batch into the intent's extras. */
    void mappingToIntent(Intent intent);
}
