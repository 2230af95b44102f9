package wcds.dbi.cwms.data.api;

import java.time.Instant;

import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries.DateVersionType;
import mil.army.usace.hec.data.timeseries.VersionDate;

/**
 * Maps a VersionDate to the client's date version type and back: none, or one without a date, is
 * unversioned; one with a date is a single version.
 */
final class VersionDateMapFactory {

    private VersionDateMapFactory() {
    }

    static DateVersionType getDateVersionType(VersionDate versionDate) {
        return versionDate == null || versionDate.getVersionDate().isEmpty() ? DateVersionType.UNVERSIONED
                : DateVersionType.SINGLE_VERSION;
    }

    static VersionDate createVersionDate(DateVersionType dateVersionType, Instant versionDate) {
        return dateVersionType == DateVersionType.UNVERSIONED ? null : VersionDate.of(versionDate);
    }
}
