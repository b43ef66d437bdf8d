/*
 * Immutable value object holding three boolean switches named for screen auto-capture of
 * activities, fragments and the navigation API. Equality, hashing and the text form each read all
 * three flags in the same fixed order, so two instances match exactly when every flag matches.
 */
package app.detectors;

public final class DetectorsConfiguration {
   public final boolean screenAutoCaptureActivities;
   public final boolean screenAutoCaptureFragments;
   public final boolean screenAutoCaptureNavigationApi;

   public DetectorsConfiguration(boolean screenAutoCaptureActivities, boolean screenAutoCaptureFragments, boolean screenAutoCaptureNavigationApi) {
      this.screenAutoCaptureActivities = screenAutoCaptureActivities;
      this.screenAutoCaptureFragments = screenAutoCaptureFragments;
      this.screenAutoCaptureNavigationApi = screenAutoCaptureNavigationApi;
   }

   @Override
   public final String toString() {
      return "DetectorsConfiguration(screenAutoCaptureActivities=" + this.screenAutoCaptureActivities + ", screenAutoCaptureFragments=" + this.screenAutoCaptureFragments + ", screenAutoCaptureNavigationApi=" + this.screenAutoCaptureNavigationApi + ')';
   }

   @Override
   public final int hashCode() {
      int result = Boolean.hashCode(this.screenAutoCaptureActivities);
      // Order matters: with all flags true, Boolean.hashCode gives 1231 each, so result is
      // (1231*31+1231)*31+1231 = 1222383, while swapping which flag is false changes the value.
      result = (result * 31 + Boolean.hashCode(this.screenAutoCaptureFragments)) * 31 + Boolean.hashCode(this.screenAutoCaptureNavigationApi);
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DetectorsConfiguration)) {
         return false;
      } else {
         DetectorsConfiguration that = (DetectorsConfiguration)other;
         if (this.screenAutoCaptureActivities != that.screenAutoCaptureActivities) {
            return false;
         } else if (this.screenAutoCaptureFragments != that.screenAutoCaptureFragments) {
            return false;
         } else {
            return this.screenAutoCaptureNavigationApi == that.screenAutoCaptureNavigationApi;
         }
      }
   }
}
