/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.stream.IStream;
import hec.data.stream.IStreamLocation;
import hec.data.stream.IStreamReach;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsStreamDao extends StatelessDao {
  List<IStreamLocation> getUpstreamLocations(DataAccessKey dataAccessKey, String locationId, Boolean allUpstream,
      Boolean sameStreamOnly, String officeId) throws DbIoException;

  List<IStreamLocation> getDownstreamLocations(DataAccessKey dataAccessKey, String locationId, Boolean allDownstream,
      Boolean sameStreamOnly, String officeId) throws DbIoException;

  List<IStreamReach> getReachesInStream(DataAccessKey dataAccessKey, String streamId, String officeId)
      throws DbIoException;

  IStream getStream(DataAccessKey dataAccessKey, String streamId, String officeId) throws DbIoException;

  List<IStreamLocation> getStreamLocations(DataAccessKey dataAccessKey, String streamId, String locationId,
      String officeId) throws DbIoException;

  void storeStream(DataAccessKey dataAccessKey, IStream stream) throws DbIoException;

  void storeStream(DataAccessKey dataAccessKey, IStream stream, boolean failIfExists) throws DbIoException;

  void storeStreamReach(DataAccessKey dataAccessKey, IStreamReach streamReach) throws DbIoException;

  void storeStreamReach(DataAccessKey dataAccessKey, IStreamReach streamReach, boolean failIfExists)
      throws DbIoException;

  void deleteStreamReach(DataAccessKey dataAccessKey, IStreamReach streamReach) throws DbIoException;

  void deleteStreamLocation(DataAccessKey dataAccessKey, String locationId, String streamId, String officeId)
      throws DbIoException;

  List<IStream> getInflowStreams(DataAccessKey dataAccessKey, String streamId, String officeId) throws DbIoException;

  void renameStreamReach(DataAccessKey dataAccessKey, String oldReachId, String newReachId, String officeId)
      throws DbIoException;

  void storeStreamLocation(DataAccessKey dataAccessKey, IStreamLocation streamLocation) throws DbIoException;

  void storeStreamLocation(DataAccessKey dataAccessKey, IStreamLocation streamLocation, boolean failIfExists)
      throws DbIoException;

  List<IStream> retrieveAllStreams(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  void deleteStream(DataAccessKey dataAccessKey, String streamId, DeleteAction deleteAction, String officeId)
      throws DbIoException;
}
