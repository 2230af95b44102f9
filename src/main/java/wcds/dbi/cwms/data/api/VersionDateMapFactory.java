package wcds.dbi.cwms.data.api;

import java.time.Instant;

import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries.DateVersionType;
import mil.army.usace.hec.data.timeseries.VersionDate;

/**
 * Maps a VersionDate to the client's date version type and back. No version date, or one without a
 * date, is unversioned; a version date with a date is a single version.
 */
final class VersionDateMapFactory {

    private VersionDateMapFactory() {
    }

    static DateVersionType getDateVersionType(VersionDate versionDate) {
        if (versionDate == null || versionDate.getVersionDate().isEmpty()) {
            return DateVersionType.UNVERSIONED;
        }
        return DateVersionType.SINGLE_VERSION;
    }

    /**
     * Unversioned data has no version date; any other type gives the version date of the values.
     */
    static VersionDate createVersionDate(DateVersionType dateVersionType, Instant versionDate) {
        if (dateVersionType == DateVersionType.UNVERSIONED || versionDate == null) {
            return null;
        }
        return VersionDate.of(versionDate);
    }
}
