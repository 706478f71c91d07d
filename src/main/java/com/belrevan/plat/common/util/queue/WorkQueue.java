package com.belrevan.plat.common.util.queue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @description:线程安全队列实现
 */
public class WorkQueue {

    /**
     * This field mirrors queue.size() and is written only under the lock; it is volatile, so
     * size() and isFull() see the latest value without it.
     */
    private volatile int currentSize;
    // 队列上限是50000条
    private int upperSize = 50000;

    private LinkedList queue = new LinkedList();

    private String name;

    private long statTm = System.currentTimeMillis();

    /**
     * @description:新增队列
     * @param name
     *        队列名
     */
    public WorkQueue(String name) {
        this.name = name;
    }

    /**
     * @description:新增一个队列
     * @param name
     *        队列名
     * @param size
     *        队列最大长度
     */
    public WorkQueue(String name, int size) {
        this(name);
        // The size argument can only raise the limit, so any value at or below 50000 leaves it at
        // 50000.
        if (size > upperSize)
            upperSize = size;
    }

    /**
     * @description:在队列末尾插入数据
     * @param object
     */
    public synchronized void addWork(Object object) {
        // At most upperSize items are held; further items are dropped silently.
        if (currentSize < upperSize) {
            queue.addLast(object);
            currentSize = queue.size();
            // notify wakes only one waiting consumer, which matches the single item just added.
            notify();
        } else {
            // Dropped items are reported at most once every 15 minutes per queue. The message text
            // always says 50000 even when upperSize was raised.
            if (System.currentTimeMillis() - statTm > 15 * 60 * 1000) {
                statTm = System.currentTimeMillis();
                System.err.println("QueueName:" + name + " > 50000 = " + size()
                        + ":" + statTm);
            }
        }
    }

    /**
     * @description:返回firstIndex位置数据
     */
    public synchronized Object getWork() throws InterruptedException {
        while (queue.isEmpty()) {
            wait();
        }
        currentSize = queue.size() - 1;
        return queue.removeFirst();
    }

    /**
     * @description:从队列头部取出最多size条数据
     * @return 取出的数据列表
     */

    public synchronized List getWorkList(int size) throws InterruptedException {
        // This blocks until at least one item exists, then returns between 1 and size items
        // without waiting for more. A size of zero or less still blocks and then returns an empty
        // list.
        while (queue.isEmpty()) {
            wait();
        }
        List list = new ArrayList();
        while (list.size() < size && !queue.isEmpty()) {
            currentSize = queue.size() - 1;
            list.add(queue.removeFirst());
        }

        return list;
    }

    /**
     * @description:返回队列长度
     */
    public int size() {
        return currentSize;
    }

    /**
     * @description:判断所涉及队列长度是否已经超过现有数量
     * @return 如果长度已经达到队列最大长度则返回boolean.true,否则返回false
     */
    public boolean isFull() {
        if (currentSize >= upperSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @description:取得队列的名称
     * @return 返回队列名称
     */
    public String getName() {
        return name;
    }

    /**
     * @description:获取最大队列上限
     * @return 队列上限
     */
    public int getUpperSize() {
        return upperSize;
    }

}
