/*
 * Holds one ProfileTable row as ten public fields, which the DAO binds and reads in column order.
 */
package app.storage;

public class ProfileEntity {
        public Integer rowId;

        public String firstName;

        public String lastName;

        public String designationLine01;

        public String designationLine02;

        public String facebookId;

        public String twitterId;

        public String instagramId;

        public String whatsappId;

        public String profileImageId;

        /**
         * Sets only four fields. rowId and the other text fields stay null until assigned, which
         * is how the DAO fills them after construction.
         */
        public ProfileEntity(String firstName, String lastName,
                             String designationLine01, String profileImageId) {
                this.firstName = firstName;
                this.lastName = lastName;
                this.designationLine01 = designationLine01;
                this.profileImageId = profileImageId;
        }
}
