/*
 * Holds a login response: besides code and msg it carries a top-level token String, and its
 * DataBean nests a ReturnInfoBean whose boxed isFirstLogin is null until set.
 */
package com.zenlatia.postgraduate.bean.live;

public class ResultLoginForKaoYan {

   /**
    * code : 0
    * token : ...
    * data : {"returnInfo":{"isFirstLogin":false}}
    * msg : success
    */

   public String code;
   public String token;
   public DataBean data;
   public String msg;

   public static class DataBean {
      /**
       * returnInfo : {"isFirstLogin":false}
       */

      private ReturnInfoBean returnInfo;

      public static class ReturnInfoBean {
         /**
          * isFirstLogin : false
          */

         public Boolean isFirstLogin;
      }
   }
}
