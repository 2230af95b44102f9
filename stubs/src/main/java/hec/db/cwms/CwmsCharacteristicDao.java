/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.characteristic.ICharacteristicType;
import hec.data.characteristic.ICharacteristicTypeRef;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsCharacteristicDao extends StatelessDao {
  List<ICharacteristicType> retrieveCharacteristicTypeList(DataAccessKey dataAccessKey, String officeId,
      String usageId) throws DbIoException;

  void storeCharacteristicTypeList(DataAccessKey dataAccessKey, List<ICharacteristicType> characteristicList)
      throws DbIoException;

  void deleteCharacteristicType(DataAccessKey dataAccessKey, ICharacteristicType characteristicType)
      throws DbIoException;

  void storeCharacteristicType(DataAccessKey dataAccessKey, ICharacteristicType characteristic) throws DbIoException;

  ICharacteristicType retrieveCharacteristicType(DataAccessKey dataAccessKey,
      ICharacteristicTypeRef characteristicTypeRef) throws DbIoException;
}
