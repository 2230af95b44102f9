/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.DataSetException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingSpecCatalog;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.rating.IRatingExtents;
import hec.data.rating.IRatingSpecCatalog;
import hec.data.rating.IRatingSpecification;
import hec.data.rating.IRatingTemplate;
import hec.data.rating.RatingInput;
import hec.data.rating.RatingOutput;
import hec.data.rating.ReverseRatingInput;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.io.InputStream;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TimeZone;

public interface CwmsRatingDao extends StatelessDao {
  IRatingSpecCatalog retrieveRatingSpecificationCatalog(DataAccessKey dataAccessKey, String specIdMask, String officeIdMask) throws DbIoException, DataSetException;

  RatingSpecCatalog retrieveRatingSpecCatalog(DataAccessKey dataAccessKey, String specIdMask, String officeIdMask) throws DbIoException;

  NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(DataAccessKey dataAccessKey, String specIdMask, String officeIdMask, Date unusedEffDateStart, Date unusedEffDateEnd) throws DbIoException;

  NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(DataAccessKey dataAccessKey, String specIdMask, String officeIdMask) throws DbIoException;

  RatingOutput rate(DataAccessKey dataAccessKey, RatingInput ratingInput, RatingOutput ratingOutput) throws DbIoException, DataSetException;

  RatingOutput reverseRateSimple(DataAccessKey dataAccessKey, ReverseRatingInput reverseRatingInput, RatingOutput ratingOutput) throws DbIoException, DataSetException;

  IRatingExtents getRatingExtents(DataAccessKey dataAccessKey, IRatingSpecification ratingSpecification, Date ratingTime) throws DbIoException;

  NavigableSet<IRatingTemplate> retrieveRatingTemplates(DataAccessKey dataAccessKey, String templateIdMask, String officeIdMask) throws DbIoException, DataSetException;

  RatingTemplate retrieveRatingTemplate(DataAccessKey dataAccessKey, String templateId, String officeId) throws DbIoException, DataSetException;

  void storeRatingSpec(DataAccessKey dataAccessKey, RatingSpec ratingSpec, boolean failIfExists) throws DbIoException;

  void storeRatingTemplate(DataAccessKey dataAccessKey, RatingTemplate ratingTemplate, boolean failIfExists) throws DbIoException;

  String retrieveRatingsXml(DataAccessKey dataAccessKey, String specIdMask, Date effectiveDateStart, Date effectiveDateEnd, String officeIdMask) throws DbIoException;

  void storeRatingsXml(DataAccessKey dataAccessKey, InputStream xmlInput, boolean failIfExists) throws DbIoException;

  void storeRatingsXml(DataAccessKey dataAccessKey, InputStream xmlInput, boolean failIfExists, boolean replaceBase) throws DbIoException;

  void storeRatingSet(DataAccessKey dataAccessKey, RatingSet ratingSet, boolean failIfExists, boolean replaceBase) throws DbIoException;

  void deleteRatingCurve(DataAccessKey dataAccessKey, IRatingSpecification spec, Date effectiveDateStart, Date effectiveDateEnd) throws DbIoException;

  void deleteRatingSpecification(DataAccessKey dataAccessKey, IRatingSpecification iRatingSpecification, String deleteAction) throws DbIoException;

  void deleteRatingTemplate(DataAccessKey dataAccessKey, IRatingTemplate iRatingTemplate, String deleteAction) throws DbIoException;

  double[] rate(DataAccessKey dataAccessKey, String ratingSpecId, double[][] values, List<String> units, boolean round, List<Date> dates, Date ratingTime, TimeZone timeZOne, String officeId) throws DbIoException;

  double[] rate(DataAccessKey dataAccessKey, String ratingSpecId, String officeId, String[] units, double[][] indVals, long[] valTimes, long ratingTime) throws DbIoException;

  NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<Date>>> retrieveRatingCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> retrieveFullRatingCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  RatingSet retrieveRatingSet(DataAccessFactory dataAccessFactory, RatingSet.DatabaseLoadMethod databaseLoadMethod, String officeId, String ratingSpecId, Instant startTime, Instant endTime, boolean dataTimes) throws DbIoException;
}
