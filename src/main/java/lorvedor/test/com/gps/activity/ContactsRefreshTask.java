/*
 * Timer task that cancels ContactsActivity's timer when it runs, which ends that timer's schedule.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

class ContactsRefreshTask extends TimerTask {

    final ContactsActivity activity;
    ContactsRefreshTask(ContactsActivity activity){
        this.activity=activity;
    }
    public void run()
    {
        activity.timer.cancel();
    }
}
