/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Optional;

import mil.army.usace.hec.metadata.web.MediaType;

public final class BinaryTimeSeriesRow {
  private final BinaryTimeSeriesRowBuilder _b;

  BinaryTimeSeriesRow(BinaryTimeSeriesRowBuilder builder) { _b = builder; }

  public Instant getTime() { return _b._valueDate; }
  public byte[] getValue() { return _b._value; }
  public Optional<Instant> getDataEntryDate() { return Optional.ofNullable(_b._dataEntryDate); }
  public String getFileName() { return _b._fileName; }
  public MediaType getMediaType() { return _b._mediaType; }
  public int getQuality() { return _b._quality; }
}
