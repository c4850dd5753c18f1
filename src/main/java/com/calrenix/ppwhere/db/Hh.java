/*
 * Android test case that drives MessageService and HostoryService against the test context,
 * printing results or asserting on them.
 */
package com.calrenix.ppwhere.db;

import android.test.AndroidTestCase;

import java.util.ArrayList;
import java.util.List;

public class Hh extends AndroidTestCase{
    /**
     * Calls addAllCity twenty times with the same empty list and a fixed id, then prints
     * getDBcount for that id.
     */
    public void addNewFile() throws Exception {
        MessageService service = new MessageService(getContext());
        List<Message> mAllmessage = new ArrayList<>();
        for (int i=0; i<20;i++) {
            service.addAllCity(mAllmessage, "55764bc560a5b20e1e0005af");
        }
        System.out.println(service.getDBcount("55764bc560a5b20e1e0005af"));
    }



    public void addAll() throws Exception {
        MessageService service = new MessageService(getContext());
        // Asserts that getAllFile for the fixed id, with arguments 30 and 0, returns exactly two
        // messages.
        int i = service.getAllFile("55764bc560a5b20e1e0005af", 30, 0).size();
        assertEquals(2, i);
    }


    public void  delone() throws Exception{
        HostoryService service = new HostoryService(getContext());
        // Adds key0 through key9. addNewFile deletes any earlier row with the same keyword first,
        // so rerunning still leaves one row per key.
        for(int i= 0; i < 10; i++) {
            service.addNewFile("key" + i);
        }
    }

    public void delall() throws Exception{
        HostoryService service = new HostoryService(getContext());
        service.deleteAll();
    }

    public void find() throws  Exception{
        HostoryService service = new HostoryService(getContext());
        List<String> list = service.findAll();
        System.out.println(list.size());
    }
}
