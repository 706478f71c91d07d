package com.belrevan.plat.common.util.queue;

import com.belrevan.plat.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description:事件队列管理
 */
public class EventQueueManager {
    /**
     * The map is a plain HashMap; addQueue, getQueue and getAllQueueList hold the class lock, so
     * concurrent first calls for one name share one queue.
     */
    private static Map<String, WorkQueue> queueMap = new HashMap<String, WorkQueue>();

    public EventQueueManager() {
    }

    /**
     * @description:新增队列
     * @param queueName
     *        队列名
     */
    public synchronized static void addQueue(String queueName) {
        if (StringUtil.isEmpty(queueName)) {
            return;
        }
        WorkQueue workQueue = new WorkQueue(queueName);
        // Calling this again with an existing name replaces that queue with a new empty one, and
        // any waiting consumers stay on the old one.
        queueMap.put(queueName, workQueue);
    }

    /**
     * @description:得到队列
     * @param queueName
     *        队列名
     * @return WorkQueue
     *         返回队列
     */
    public synchronized static WorkQueue getQueue(String queueName) {
        // An empty or null name makes addQueue do nothing, so getQueue then returns null for it.
        if (!queueMap.containsKey(queueName)) {
            addQueue(queueName);
        }
        return queueMap.get(queueName);
    }

    /**
     * @description:得到所有的队列
     * @return List
     *         所有队列
     */
    public synchronized static List<WorkQueue> getAllQueueList() {
        // This builds a snapshot list, so later additions to the map are not reflected in it.
        List list = new ArrayList<WorkQueue>();
        for (Iterator it = queueMap.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            list.add(queueMap.get(key));
        }
        return list;
    }

    /**
     * @description:得到所有的队列大小
     * @return String
     */
    public static String getAllQueueSizeInfo() {
        StringBuilder sb = new StringBuilder();
        List<WorkQueue> queues = getAllQueueList();
        for (WorkQueue queue : queues) {
            // Each entry ends in an HTML line break, so the result is meant for display in a page.
            sb.append(queue.getName() + " size is " + queue.size()
                    + "<br></br>");
        }
        return sb.toString();
    }
}
