/*
 * Keeps the teacher's account and profile in a single-record table: every method reads the first
 * TeacherInfoDb row, or builds a new one when the table is empty, and then either changes fields
 * and writes the row back or returns one field. The login flow goes through here. saveAccount
 * stores the credentials after a login, isLogin checks them at startup, and resetPassword clears
 * the password on logout. A DbException is only printed and then swallowed, so writers fail
 * silently and readers return their initial value.
 */
package com.ralrinex.yjy.common.util.db;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.me.model.TeacherInfoBean;
import com.ralrinex.yjy.me.model.TeacherInfoDb;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 文件名：TeacherDbUtils
 * 功 能：教师信息表操作类
 * 备 注：实现登陆和退出模块
 */
public class TeacherDbUtils {
    /**
     * 修改教师表用户信息
     */
    public static void updateTeacherInfoDb(DbManager dbManager, TeacherInfoBean bean) {
        String phone = bean.phone;

        try {
            // Reusing the first row, rather than inserting a new one, keeps the table to one
            // record, so later readers that call findFirst see these values.
            TeacherInfoDb teacherInfoDb = dbManager.findFirst(TeacherInfoDb.class);
            if (teacherInfoDb == null) {
                teacherInfoDb = new TeacherInfoDb();
            }

            teacherInfoDb.setPhone(bean.phone);
            teacherInfoDb.setName(bean.name);
            teacherInfoDb.setSchool_name(bean.school_name);
            // saveOrUpdate writes the row whether findFirst returned it or it was just created, so
            // the first call on an empty table inserts it.
            dbManager.saveOrUpdate(teacherInfoDb);

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开机判断是否需要 自动登录或者 退出登录页面
     *
     * @return false-需要 登录， true-直接进入主页
     * 判断的是 空指针
     */
    public static boolean isLogin(DbManager dbManager) {
        boolean isLogin = false;
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            // Both phone and password must be non-empty. After resetPassword sets the password to
            // "", this returns false and the login page is shown. A login by email fills only the
            // email column, so the phone must have been stored by another call.
            if (db != null && !TextUtils.isEmpty(db.getPhone())
                    && !TextUtils.isEmpty(db.getPassword())) {
                isLogin = true;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return isLogin;
    }

    /**
     * 更新 手机号登录密码
     *
     * @param password
     */
    public static void updatePassword(DbManager dbManager, String phone, String password) {
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            db.setPhone(phone);
            db.setPassword(password);
            dbManager.saveOrUpdate(db);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*
     * 退出登陆， 清除 password
     * */
    public static void resetPassword(DbManager dbManager) {
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            db.setPassword("");
            // Only the password column is written; the other columns in the stored row stay as
            // they were.
            dbManager.update(db, "password");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录完成后 账号和密码
     * 首次，保存 密码
     */
    public static void saveAccount(DbManager dbManager, String account, String password, LoginInfoBean loginInfoBean) {
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            if (account.matches("\\d*")) {  //手机
                db.setPhone(account);
            } else {   //邮箱
                db.setEmail(account);
            }
            db.setPassword(password);
            // These values come from the login response and overwrite any stored ones, so the row
            // reflects the latest login.
            db.setServerTime(loginInfoBean.serverTime);
            db.setteacherId(loginInfoBean.teacherId);
            db.setIm_token(loginInfoBean.im_token);
            dbManager.saveOrUpdate(db);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存 头像
     */
    public static void saveHead(DbManager dbManager, Bitmap bmp) {
        String bitMapStr = null;
        // The bitmap is converted to a string by UtilMethod.bitmapToString so it can be kept in a
        // text column.
        bitMapStr = UtilMethod.bitmapToString(bmp);

        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            // When the conversion gives null, the stored head image is left unchanged, but the row
            // is still saved.
            if (bitMapStr != null)
                db.setHeadImg(bitMapStr);
            dbManager.saveOrUpdate(db);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static void savePhone(DbManager dbManager, String phone) {
        //保存账号
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            // An empty or null phone skips the write entirely, so a stored number is never blanked
            // here.
            if (!TextUtils.isEmpty(phone)) {
                db.setPhone(phone);
                dbManager.saveOrUpdate(db);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 手机号
     */
    public static String getPhone(DbManager dbManager) {
        String phone = "";
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            // When no row exists this returns whatever a new TeacherInfoDb holds. The "" default
            // is returned only when findFirst throws.
            phone = db.getPhone();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return phone;
    }

    /**
     * 获取 email
     */
    public static String getEmail(DbManager dbManager) {
        String email = "";
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            email = db.getEmail();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return email;
    }

    /**
     * 获取 密码
     */
    public static String getPassword(DbManager dbManager) {
        String password = "";
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            password = db.getPassword();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return password;
    }

    /**
     * 获取 头像
     */
    public static String getHead(DbManager dbManager) {
        String head = "";
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            head = db.getHeadImg();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return head;
    }

    /**
     * 获取 头像
     */
    public static String getAvatar(DbManager dbManager) {
        String head = "";
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            // The avatar is a column separate from the head image that saveHead and getHead use;
            // saveAvatar writes it.
            head = db.getAvatar();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return head;
    }

    public static void saveAvatar(DbManager dbManager, String str) {
        try {
            TeacherInfoDb db = dbManager.findFirst(TeacherInfoDb.class);
            if (db == null) {
                db = new TeacherInfoDb();
            }

            db.setAvatar(str);
            dbManager.saveOrUpdate(db);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
