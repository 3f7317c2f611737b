/*
 * Implements ProfileDao over ProfileTable with fixed SQL. Writes go through three adapter objects
 * built once in the constructor, and each adapter pairs an SQL string with a method that binds a
 * ProfileEntity's fields to numbered placeholders. Each write method puts its adapter call in a
 * Callable, between calls on the shared database handle, with the last of those calls in a finally
 * block. Reads build a one-shot query with its arguments bound up front, then map cursor rows back
 * into ProfileEntity objects inside a Callable and close the cursor in every case. Single-row
 * reads turn an empty result into EmptyResultSetException instead of null.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.SharedSQLiteStatement;

import b.u.i;
import b.u.k;
import b.u.m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ProfileDaoImpl implements ProfileDao {
  /**
   * The database handle shared by every adapter and query in this class. It is passed in by the
   * caller and never replaced.
   */
  public final i __db;

  /**
   * Binds all ten columns for INSERT OR REPLACE, so a row that breaks a uniqueness constraint is
   * replaced rather than rejected.
   */
  public final b.u.d_2<ProfileEntity> __insertionAdapterOfProfileEntity;

  /**
   * Binds only rowId, so the other fields of the entity passed in play no part in which row is
   * deleted.
   */
  public final b.u.c_2<ProfileEntity> __deletionAdapterOfProfileEntity;

  /**
   * Binds rowId twice, once as the new id and once in the WHERE clause, so an update rewrites the
   * row whose id matches the entity's current rowId.
   */
  public final b.u.c_2<ProfileEntity> __updateAdapterOfProfileEntity;

  /**
   * Builds all the adapters once against the given handle, and every write method reuses them.
   */
  public ProfileDaoImpl(i __db) {
    this.__db = __db;
    // Each anonymous adapter overrides c() to supply its SQL and a() to bind an entity. Positions
    // in a() start at 1 and follow the placeholder order of the SQL.
    this.__insertionAdapterOfProfileEntity = new b.u.d_2<ProfileEntity>(__db) {
      @Override
      public String c() {
        // Column order here must match the placeholder numbers used in a() below: id is 1 and
        // profileImageId is 10.
        return "INSERT OR REPLACE INTO `ProfileTable` (`id`,`firstName`,`lastName`,`designationLine01`,`designationLine02`,`facebookId`,`twitterId`,`instagramId`,`whatsappId`,`profileImageId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(b.w.a.f_2 stmt, ProfileEntity value) {
        // A null field takes the one-argument call, and any other field takes the two-argument
        // call with its value. The same pattern repeats for positions 2 to 10.
        if (value.rowId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.rowId);
        }
        if (value.firstName == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.firstName);
        }
        if (value.lastName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.lastName);
        }
        if (value.designationLine01 == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.designationLine01);
        }
        if (value.designationLine02 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.designationLine02);
        }
        if (value.facebookId == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.facebookId);
        }
        if (value.twitterId == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.twitterId);
        }
        if (value.instagramId == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.instagramId);
        }
        if (value.whatsappId == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.whatsappId);
        }
        if (value.profileImageId == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.profileImageId);
        }
      }
    };
    this.__deletionAdapterOfProfileEntity = new b.u.c_2<ProfileEntity>(__db) {
      @Override
      public String c() {
        // With a null rowId the clause becomes id = NULL, which is never true in SQL, so the
        // statement matches no row.
        return "DELETE FROM `ProfileTable` WHERE `id` = ?";
      }

      @Override
      public void a(b.w.a.f_2 stmt, ProfileEntity value) {
        if (value.rowId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.rowId);
        }
      }
    };
    this.__updateAdapterOfProfileEntity = new b.u.c_2<ProfileEntity>(__db) {
      @Override
      public String c() {
        // OR ABORT makes a constraint conflict fail this statement instead of replacing another
        // row, unlike the insert above.
        return "UPDATE OR ABORT `ProfileTable` SET `id` = ?,`firstName` = ?,`lastName` = ?,`designationLine01` = ?,`designationLine02` = ?,`facebookId` = ?,`twitterId` = ?,`instagramId` = ?,`whatsappId` = ?,`profileImageId` = ? WHERE `id` = ?";
      }

      @Override
      public void a(b.w.a.f_2 stmt, ProfileEntity value) {
        if (value.rowId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.rowId);
        }
        if (value.firstName == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.firstName);
        }
        if (value.lastName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.lastName);
        }
        if (value.designationLine01 == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.designationLine01);
        }
        if (value.designationLine02 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.designationLine02);
        }
        if (value.facebookId == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.facebookId);
        }
        if (value.twitterId == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.twitterId);
        }
        if (value.instagramId == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.instagramId);
        }
        if (value.whatsappId == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.whatsappId);
        }
        if (value.profileImageId == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.profileImageId);
        }
        // Position 11 is the WHERE id = ? placeholder. A profile with rowId 7 binds 7 at both 1
        // and 11, so row 7 keeps its id while every other column is overwritten.
        if (value.rowId == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.rowId);
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM  ProfileTable";
        return _query;
      }
    };
  }

  /**
   * The write sits in a Callable handed to p.a, and the long returned by the insertion adapter
   * becomes that Callable's result.
   */
  public d.a.p<Long> insertProfile(final ProfileEntity profile) {
    return d.a.p.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // m() is reached only if the adapter call returns normally. e() in the finally runs on
        // success and on exception alike, so every c() here is paired with an e().
        __db.c();
        try {
          long _result = __insertionAdapterOfProfileEntity.a(profile);
          __db.m();
          return _result;
        } finally {
          __db.e();
        }
      }
    });
  }

  /**
   * Deletes by rowId alone and yields the int from the deletion adapter. An entity whose rowId is
   * null matches no row.
   */
  public d.a.p<Integer> deleteProfile(final ProfileEntity profile) {
    return d.a.p.a(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.c();
        try {
          int _result = __deletionAdapterOfProfileEntity.a(profile) + 0;
          __db.m();
          return _result;
        } finally {
          __db.e();
        }
      }
    });
  }

  /**
   * Reads every profile in ascending id order. An empty table yields an empty list rather than an
   * exception, unlike the single-row reads below.
   */
  public d.a.c_2<List<ProfileEntity>> getAllProfiles() {
    // Ascending id order makes the list's first element the same row that getFirstProfile returns
    // for a non-empty table.
    final String _sql = "SELECT * FROM  ProfileTable  ORDER BY id ASC";
    final k _statement = k.a(_sql, 0);
    // The table-name array lists ProfileTable, the only table this query reads, next to the
    // Callable that runs it.
    return m.a(__db, false, new String[]{"ProfileTable"}, new Callable<List<ProfileEntity>>() {
      @Override
      public List<ProfileEntity> call() throws Exception {
        // The cursor is obtained each time call() runs and is closed in the finally below, even
        // when mapping a row throws.
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once before the loop and reused for every row, so
          // the mapping does not depend on the column order of SELECT *.
          final int _cursorIndexOfRowId = a.a.a.a.a_2.a(_cursor, "id");
          final int _cursorIndexOfFirstName = a.a.a.a.a_2.a(_cursor, "firstName");
          final int _cursorIndexOfLastName = a.a.a.a.a_2.a(_cursor, "lastName");
          final int _cursorIndexOfDesignationLine01 = a.a.a.a.a_2.a(_cursor, "designationLine01");
          final int _cursorIndexOfDesignationLine02 = a.a.a.a.a_2.a(_cursor, "designationLine02");
          final int _cursorIndexOfFacebookId = a.a.a.a.a_2.a(_cursor, "facebookId");
          final int _cursorIndexOfTwitterId = a.a.a.a.a_2.a(_cursor, "twitterId");
          final int _cursorIndexOfInstagramId = a.a.a.a.a_2.a(_cursor, "instagramId");
          final int _cursorIndexOfWhatsappId = a.a.a.a.a_2.a(_cursor, "whatsappId");
          final int _cursorIndexOfProfileImageId = a.a.a.a.a_2.a(_cursor, "profileImageId");
          // Sized to the cursor's row count, so the list need not grow while rows are added.
          final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProfileEntity _item;
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDesignationLine01;
            _tmpDesignationLine01 = _cursor.getString(_cursorIndexOfDesignationLine01);
            final String _tmpProfileImageId;
            _tmpProfileImageId = _cursor.getString(_cursorIndexOfProfileImageId);
            // The four-argument constructor takes first name, last name, first designation line
            // and image id, and the remaining fields are set after it.
            _item = new ProfileEntity(_tmpFirstName,_tmpLastName,_tmpDesignationLine01,_tmpProfileImageId);
            final Integer _tmpRowId;
            // Checking isNull first keeps a NULL id as null in the Integer field, instead of
            // relying on what getInt returns for NULL.
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            }
            // rowId and the fields the constructor does not take are assigned straight after it,
            // so each item is complete before it is added to the list.
            _item.rowId = _tmpRowId;
            final String _tmpDesignationLine02;
            _tmpDesignationLine02 = _cursor.getString(_cursorIndexOfDesignationLine02);
            _item.designationLine02 = _tmpDesignationLine02;
            final String _tmpFacebookId;
            _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
            _item.facebookId = _tmpFacebookId;
            final String _tmpTwitterId;
            _tmpTwitterId = _cursor.getString(_cursorIndexOfTwitterId);
            _item.twitterId = _tmpTwitterId;
            final String _tmpInstagramId;
            _tmpInstagramId = _cursor.getString(_cursorIndexOfInstagramId);
            _item.instagramId = _tmpInstagramId;
            final String _tmpWhatsappId;
            _tmpWhatsappId = _cursor.getString(_cursorIndexOfWhatsappId);
            _item.whatsappId = _tmpWhatsappId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize runs, if at all, when the garbage collector reclaims this Callable, and only
      // there does the prepared statement get its b() call.
      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Looks up one profile by id. The id is bound into the statement here, before the Callable
   * exists, so every later run of the Callable uses that same id.
   */
  public d.a.p<ProfileEntity> getProfileById(final int id) {
    // LIMIT 1 stops the read at one row even if several rows shared the id.
    final String _sql = "SELECT * FROM  ProfileTable WHERE id= ? LIMIT 1";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    return m.a(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = a.a.a.a.a_2.a(_cursor, "id");
          final int _cursorIndexOfFirstName = a.a.a.a.a_2.a(_cursor, "firstName");
          final int _cursorIndexOfLastName = a.a.a.a.a_2.a(_cursor, "lastName");
          final int _cursorIndexOfDesignationLine01 = a.a.a.a.a_2.a(_cursor, "designationLine01");
          final int _cursorIndexOfDesignationLine02 = a.a.a.a.a_2.a(_cursor, "designationLine02");
          final int _cursorIndexOfFacebookId = a.a.a.a.a_2.a(_cursor, "facebookId");
          final int _cursorIndexOfTwitterId = a.a.a.a.a_2.a(_cursor, "twitterId");
          final int _cursorIndexOfInstagramId = a.a.a.a.a_2.a(_cursor, "instagramId");
          final int _cursorIndexOfWhatsappId = a.a.a.a.a_2.a(_cursor, "whatsappId");
          final int _cursorIndexOfProfileImageId = a.a.a.a.a_2.a(_cursor, "profileImageId");
          final ProfileEntity _result;
          // moveToFirst is false when no row has this id, which leaves _result null and leads to
          // the exception below.
          if(_cursor.moveToFirst()) {
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDesignationLine01;
            _tmpDesignationLine01 = _cursor.getString(_cursorIndexOfDesignationLine01);
            final String _tmpProfileImageId;
            _tmpProfileImageId = _cursor.getString(_cursorIndexOfProfileImageId);
            // Uses the same mapping as getAllProfiles, applied to the single row at the cursor's
            // first position.
            _result = new ProfileEntity(_tmpFirstName,_tmpLastName,_tmpDesignationLine01,_tmpProfileImageId);
            final Integer _tmpRowId;
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            }
            _result.rowId = _tmpRowId;
            final String _tmpDesignationLine02;
            _tmpDesignationLine02 = _cursor.getString(_cursorIndexOfDesignationLine02);
            _result.designationLine02 = _tmpDesignationLine02;
            final String _tmpFacebookId;
            _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
            _result.facebookId = _tmpFacebookId;
            final String _tmpTwitterId;
            _tmpTwitterId = _cursor.getString(_cursorIndexOfTwitterId);
            _result.twitterId = _tmpTwitterId;
            final String _tmpInstagramId;
            _tmpInstagramId = _cursor.getString(_cursorIndexOfInstagramId);
            _result.instagramId = _tmpInstagramId;
            final String _tmpWhatsappId;
            _tmpWhatsappId = _cursor.getString(_cursorIndexOfWhatsappId);
            _result.whatsappId = _tmpWhatsappId;
          } else {
            _result = null;
          }
          // A missing id throws EmptyResultSetException instead of returning null, so callers
          // handle that exception rather than checking for null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.c);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Counts profiles with COUNT(id), which skips any row whose id is NULL.
   */
  public d.a.p<Long> getProfileCount() {
    final String _sql = "SELECT COUNT(id) FROM ProfileTable";
    final k _statement = k.a(_sql, 0);
    return m.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The cursor is closed in the finally below whether the count is returned or an exception
        // is thrown.
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          final Long _result;
          // COUNT without GROUP BY always returns exactly one row, so an empty table gives 0 here
          // rather than reaching the exception below.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.c);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Returns the row with the lowest id. An empty table throws EmptyResultSetException rather than
   * returning null.
   */
  public d.a.p<ProfileEntity> getFirstProfile() {
    // Ascending order with LIMIT 1 keeps only the smallest id: with rows 3, 8 and 12 the result is
    // row 3.
    final String _sql = "SELECT * FROM  ProfileTable ORDER BY id ASC LIMIT 1";
    final k _statement = k.a(_sql, 0);
    return m.a(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = a.a.a.a.a_2.a(_cursor, "id");
          final int _cursorIndexOfFirstName = a.a.a.a.a_2.a(_cursor, "firstName");
          final int _cursorIndexOfLastName = a.a.a.a.a_2.a(_cursor, "lastName");
          final int _cursorIndexOfDesignationLine01 = a.a.a.a.a_2.a(_cursor, "designationLine01");
          final int _cursorIndexOfDesignationLine02 = a.a.a.a.a_2.a(_cursor, "designationLine02");
          final int _cursorIndexOfFacebookId = a.a.a.a.a_2.a(_cursor, "facebookId");
          final int _cursorIndexOfTwitterId = a.a.a.a.a_2.a(_cursor, "twitterId");
          final int _cursorIndexOfInstagramId = a.a.a.a.a_2.a(_cursor, "instagramId");
          final int _cursorIndexOfWhatsappId = a.a.a.a.a_2.a(_cursor, "whatsappId");
          final int _cursorIndexOfProfileImageId = a.a.a.a.a_2.a(_cursor, "profileImageId");
          final ProfileEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDesignationLine01;
            _tmpDesignationLine01 = _cursor.getString(_cursorIndexOfDesignationLine01);
            final String _tmpProfileImageId;
            _tmpProfileImageId = _cursor.getString(_cursorIndexOfProfileImageId);
            _result = new ProfileEntity(_tmpFirstName,_tmpLastName,_tmpDesignationLine01,_tmpProfileImageId);
            final Integer _tmpRowId;
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            }
            _result.rowId = _tmpRowId;
            final String _tmpDesignationLine02;
            _tmpDesignationLine02 = _cursor.getString(_cursorIndexOfDesignationLine02);
            _result.designationLine02 = _tmpDesignationLine02;
            final String _tmpFacebookId;
            _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
            _result.facebookId = _tmpFacebookId;
            final String _tmpTwitterId;
            _tmpTwitterId = _cursor.getString(_cursorIndexOfTwitterId);
            _result.twitterId = _tmpTwitterId;
            final String _tmpInstagramId;
            _tmpInstagramId = _cursor.getString(_cursorIndexOfInstagramId);
            _result.instagramId = _tmpInstagramId;
            final String _tmpWhatsappId;
            _tmpWhatsappId = _cursor.getString(_cursorIndexOfWhatsappId);
            _result.whatsappId = _tmpWhatsappId;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.c);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Returns the newest stored profile, the row with the highest id. An empty table throws
   * EmptyResultSetException like getFirstProfile.
   */
  public d.a.p<ProfileEntity> getLatestProfile() {
    // Descending order with LIMIT 1 picks the largest id: with rows 3, 8 and 12 the result is row
    // 12.
    final String _sql = "SELECT * FROM  ProfileTable ORDER BY id DESC LIMIT 1";
    final k _statement = k.a(_sql, 0);
    return m.a(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = a.a.a.a.a_2.a(_cursor, "id");
          final int _cursorIndexOfFirstName = a.a.a.a.a_2.a(_cursor, "firstName");
          final int _cursorIndexOfLastName = a.a.a.a.a_2.a(_cursor, "lastName");
          final int _cursorIndexOfDesignationLine01 = a.a.a.a.a_2.a(_cursor, "designationLine01");
          final int _cursorIndexOfDesignationLine02 = a.a.a.a.a_2.a(_cursor, "designationLine02");
          final int _cursorIndexOfFacebookId = a.a.a.a.a_2.a(_cursor, "facebookId");
          final int _cursorIndexOfTwitterId = a.a.a.a.a_2.a(_cursor, "twitterId");
          final int _cursorIndexOfInstagramId = a.a.a.a.a_2.a(_cursor, "instagramId");
          final int _cursorIndexOfWhatsappId = a.a.a.a.a_2.a(_cursor, "whatsappId");
          final int _cursorIndexOfProfileImageId = a.a.a.a.a_2.a(_cursor, "profileImageId");
          final ProfileEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDesignationLine01;
            _tmpDesignationLine01 = _cursor.getString(_cursorIndexOfDesignationLine01);
            final String _tmpProfileImageId;
            _tmpProfileImageId = _cursor.getString(_cursorIndexOfProfileImageId);
            _result = new ProfileEntity(_tmpFirstName,_tmpLastName,_tmpDesignationLine01,_tmpProfileImageId);
            final Integer _tmpRowId;
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            }
            _result.rowId = _tmpRowId;
            final String _tmpDesignationLine02;
            _tmpDesignationLine02 = _cursor.getString(_cursorIndexOfDesignationLine02);
            _result.designationLine02 = _tmpDesignationLine02;
            final String _tmpFacebookId;
            _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
            _result.facebookId = _tmpFacebookId;
            final String _tmpTwitterId;
            _tmpTwitterId = _cursor.getString(_cursorIndexOfTwitterId);
            _result.twitterId = _tmpTwitterId;
            final String _tmpInstagramId;
            _tmpInstagramId = _cursor.getString(_cursorIndexOfInstagramId);
            _result.instagramId = _tmpInstagramId;
            final String _tmpWhatsappId;
            _tmpWhatsappId = _cursor.getString(_cursorIndexOfWhatsappId);
            _result.whatsappId = _tmpWhatsappId;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.c);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Runs the update adapter between the same c(), m() and e() calls as insertProfile and yields
   * its int. A null rowId matches no row, since id = NULL is never true.
   */
  public d.a.p<Integer> updateProfile(final ProfileEntity profile) {
    return d.a.p.a(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.c();
        try {
          int _result = __updateAdapterOfProfileEntity.a(profile) + 0;
          __db.m();
          return _result;
        } finally {
          __db.e();
        }
      }
    });
  }
}
