/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;

import mil.army.usace.hec.metadata.web.MediaType;

public final class BinaryTimeSeriesRowBuilder {
  Instant _valueDate;
  byte[] _value;
  Instant _dataEntryDate;
  String _fileName;
  MediaType _mediaType;
  int _quality;

  public BinaryTimeSeriesRowBuilder withValueDate(Instant valueDate) { _valueDate = valueDate; return this; }
  public BinaryTimeSeriesRowBuilder withValue(byte[] value) { _value = value; return this; }
  public BinaryTimeSeriesRowBuilder withDataEntryDate(Instant date) { _dataEntryDate = date; return this; }
  public BinaryTimeSeriesRowBuilder withFileName(String fileName) { _fileName = fileName; return this; }
  public BinaryTimeSeriesRowBuilder withMediaType(MediaType mediaType) { _mediaType = mediaType; return this; }
  public BinaryTimeSeriesRowBuilder withQuality(int quality) { _quality = quality; return this; }

  public BinaryTimeSeriesRow build() { return new BinaryTimeSeriesRow(this); }
}
