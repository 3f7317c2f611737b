/*
 * Implements ShareItemDao over ShareItemTable with fixed SQL, and deletes rows by pushId. Inserts
 * and batch deletes put their adapter work in a Callable, between calls on the shared database
 * handle, with the closing call in a finally block. The two reads bind their arguments when the
 * method is called and map each cursor row into a ShareItem inside a Callable. Both reads return
 * lists, so an empty result gives an empty list rather than an exception.
 */
package app.storage;

import android.database.Cursor;

import b.u.i;
import b.u.k;
import b.u.m;

import d.a.p;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ShareItemDaoImpl implements ShareItemDao {
  /**
   * Shared by both adapters and both queries, and set once from the constructor argument.
   */
  public final i __db;

  /**
   * Binds six columns for INSERT OR REPLACE, so inserting an item that breaks a uniqueness
   * constraint replaces the existing row.
   */
  public final b.u.d_2<ShareItem> __insertionAdapterOfShareItem;

  /**
   * Matches on pushId only, so the status, timestamp, colors and design of the item passed in are
   * ignored.
   */
  public final b.u.c_2<ShareItem> __deletionAdapterOfShareItem;

  public ShareItemDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfShareItem = new b.u.d_2<ShareItem>(__db) {
      @Override
      public String c() {
        // Placeholder order fixes the bind positions below: pushId is 1, timeStamp is 3 and design
        // is 6.
        return "INSERT OR REPLACE INTO `ShareItemTable` (`pushId`,`status`,`timeStamp`,`colorText`,`colorBg`,`design`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void a(b.w.a.f_2 stmt, ShareItem value) {
        // A null field takes the one-argument call, and any other field is bound with its value.
        // The same split repeats for all six positions.
        if (value.pushId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.pushId);
        }
        if (value.status == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.status);
        }
        if (value.timeStamp == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.timeStamp);
        }
        if (value.colorText == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.colorText);
        }
        if (value.colorBg == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.colorBg);
        }
        if (value.design == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.design);
        }
      }
    };
    this.__deletionAdapterOfShareItem = new b.u.c_2<ShareItem>(__db) {
      @Override
      public String c() {
        // pushId = NULL is never true in SQL, so an item with a null pushId removes no row.
        return "DELETE FROM `ShareItemTable` WHERE `pushId` = ?";
      }

      @Override
      public void a(b.w.a.f_2 stmt, ShareItem value) {
        if (value.pushId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.pushId);
        }
      }
    };
    new b.u.c_2<ShareItem>(__db) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `ShareItemTable` SET `pushId` = ?,`status` = ?,`timeStamp` = ?,`colorText` = ?,`colorBg` = ?,`design` = ? WHERE `pushId` = ?";
      }

      @Override
      public void a(b.w.a.f_2 stmt, ShareItem value) {
        if (value.pushId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.pushId);
        }
        if (value.status == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.status);
        }
        if (value.timeStamp == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.timeStamp);
        }
        if (value.colorText == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.colorText);
        }
        if (value.colorBg == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.colorBg);
        }
        if (value.design == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.design);
        }
        if (value.pushId == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.pushId);
        }
      }
    };
  }

  /**
   * Uses the same c(), m() and e() bracketing as the profile writes: m() runs only after the
   * adapter returns, and e() always runs through finally. The adapter's long is the result.
   */
  public p<Long> insertShareItem(final ShareItem item) {
    return p.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.c();
        try {
          long _result = __insertionAdapterOfShareItem.a(item);
          __db.m();
          return _result;
        } finally {
          __db.e();
        }
      }
    });
  }

  /**
   * All items go through one Callable, so the c() before and the e() after enclose the whole batch
   * rather than each item.
   */
  public p<Integer> deleteShareItems(final ArrayList<ShareItem> items) {
    return p.a(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.c();
        try {
          // one statement is reused for every item and released afterwards
          b.w.a.f_2 _stmt = __deletionAdapterOfShareItem.a();
          // An empty list skips the loop and yields 0, while a null list throws
          // NullPointerException at the for-each inside call().
          int _total = 0;
          try {
            for (ShareItem item : items) {
              // The a(stmt, item) override shown above binds this item's pushId into position 1 of
              // the shared statement, replacing the previous item's value, so items are handled in
              // list order.
              __deletionAdapterOfShareItem.a(_stmt, item);
              _total += ((b.w.a.g.f_2) _stmt).a();
            }
          } finally {
            // This finally runs even when something in the loop throws partway through. The outer
            // finally then runs e() without m() having been reached.
            __deletionAdapterOfShareItem.a(_stmt);
          }
          __db.m();
          return _total + 0;
        } finally {
          __db.e();
        }
      }
    });
  }

  /**
   * Binds the cutoff when the method is called, so the Callable always filters by that value.
   */
  public p<List<ShareItem>> getShareItemsOlderThan(final long timestamp) {
    // The comparison is strict: with a cutoff of 1000, rows stamped 999 are returned but rows
    // stamped 1000 are not. Rows with a NULL timeStamp never match.
    final String _sql = "SELECT * FROM ShareItemTable WHERE timeStamp<?";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, timestamp);
    return m.a(new Callable<List<ShareItem>>() {
      @Override
      public List<ShareItem> call() throws Exception {
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPushId = a.a.a.a.a_2.a(_cursor, "pushId");
          final int _cursorIndexOfStatus = a.a.a.a.a_2.a(_cursor, "status");
          final int _cursorIndexOfTimeStamp = a.a.a.a.a_2.a(_cursor, "timeStamp");
          final int _cursorIndexOfColorText = a.a.a.a.a_2.a(_cursor, "colorText");
          final int _cursorIndexOfColorBg = a.a.a.a.a_2.a(_cursor, "colorBg");
          final int _cursorIndexOfDesign = a.a.a.a.a_2.a(_cursor, "design");
          // Sized to the row count, so zero matching rows leaves the list empty.
          final List<ShareItem> _result = new ArrayList<ShareItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShareItem _item;
            final String _tmpPushId;
            _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
            final Long _tmpTimeStamp;
            // timeStamp is a Long, so a NULL column stays null instead of being read through
            // getLong.
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            // The two-argument constructor covers pushId and timeStamp, and status, colors and
            // design are assigned next.
            _item = new ShareItem(_tmpPushId,_tmpTimeStamp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.status = _tmpStatus;
            final String _tmpColorText;
            _tmpColorText = _cursor.getString(_cursorIndexOfColorText);
            _item.colorText = _tmpColorText;
            final String _tmpColorBg;
            _tmpColorBg = _cursor.getString(_cursorIndexOfColorBg);
            _item.colorBg = _tmpColorBg;
            final Integer _tmpDesign;
            // design gets the same isNull check, which keeps a NULL column as a null Integer.
            if (_cursor.isNull(_cursorIndexOfDesign)) {
              _tmpDesign = null;
            } else {
              _tmpDesign = _cursor.getInt(_cursorIndexOfDesign);
            }
            _item.design = _tmpDesign;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The prepared statement gets its b() call only from finalize, that is, when the garbage
      // collector reclaims this Callable.
      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Returns at most the ten newest items by timeStamp, and fewer rows give a shorter list.
   */
  public p<List<ShareItem>> getRecentShareItems() {
    // SQLite sorts NULL below every number, so in DESC order items with a NULL timeStamp come last
    // and are the first left out once more than ten rows exist.
    final String _sql = "SELECT * FROM  ShareItemTable  ORDER BY timeStamp DESC LIMIT 10";
    final k _statement = k.a(_sql, 0);
    return m.a(new Callable<List<ShareItem>>() {
      @Override
      public List<ShareItem> call() throws Exception {
        final Cursor _cursor = b.u.s.b_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPushId = a.a.a.a.a_2.a(_cursor, "pushId");
          final int _cursorIndexOfStatus = a.a.a.a.a_2.a(_cursor, "status");
          final int _cursorIndexOfTimeStamp = a.a.a.a.a_2.a(_cursor, "timeStamp");
          final int _cursorIndexOfColorText = a.a.a.a.a_2.a(_cursor, "colorText");
          final int _cursorIndexOfColorBg = a.a.a.a.a_2.a(_cursor, "colorBg");
          final int _cursorIndexOfDesign = a.a.a.a.a_2.a(_cursor, "design");
          // Uses the same row mapping as getShareItemsOlderThan, repeated over up to ten rows.
          final List<ShareItem> _result = new ArrayList<ShareItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShareItem _item;
            final String _tmpPushId;
            _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
            final Long _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _item = new ShareItem(_tmpPushId,_tmpTimeStamp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.status = _tmpStatus;
            final String _tmpColorText;
            _tmpColorText = _cursor.getString(_cursorIndexOfColorText);
            _item.colorText = _tmpColorText;
            final String _tmpColorBg;
            _tmpColorBg = _cursor.getString(_cursorIndexOfColorBg);
            _item.colorBg = _tmpColorBg;
            final Integer _tmpDesign;
            if (_cursor.isNull(_cursorIndexOfDesign)) {
              _tmpDesign = null;
            } else {
              _tmpDesign = _cursor.getInt(_cursorIndexOfDesign);
            }
            _item.design = _tmpDesign;
            _result.add(_item);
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
}
